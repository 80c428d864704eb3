package com.pelralia.coldchain.hiron.ui.fragment.network;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.util.CommonUtil;

/**
 * 是否
 */
public class CheckboxItem2 extends RelativeLayout implements View.OnClickListener {

    private TextView yes;
    private TextView no;
    private OnCheckChangeListener checkChangeListener;

    public interface OnCheckChangeListener {
        void onCheckChanged(boolean checked);
    }

    public CheckboxItem2(Context context) {
        this(context, null);
    }

    public CheckboxItem2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
        obtainAttrs(attrs);
        setChecked( true);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.message_check_box2, this, true);
        yes = (TextView) findViewById(R.id.tv_yes2);
        no = (TextView) findViewById(R.id.tv_no2);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);
    }

    private void obtainAttrs(@Nullable AttributeSet attrs) {
        if (attrs == null) return;
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.MessageItem);
        TextView headerView = (TextView) findViewById(R.id.tv_header2);
        headerView.setText(array.getString(1));
        findViewById(R.id.v_border2).setVisibility(array.getBoolean(7, false) ? VISIBLE : GONE);
        int type = array.getInteger(9, 0);
        if (type == 2&& CommonUtil.isIDN()){
            yes.setText(getContext().getString(R.string.good));
            no.setText(getContext().getString(R.string.bad));
        }
        array.recycle();
    }

    public void setCheckText(String yesText, String noText) {
        yes.setText(yesText);
        no.setText(noText);
    }
    private void onCheckChanged(){
        if (yes.isSelected()){
            yes.setSelected(false);
            no.setSelected(true);
        }else {
            yes.setSelected(true);
            no.setSelected(false);
        }
        if (checkChangeListener != null) checkChangeListener.onCheckChanged(yes.isSelected());
    }

    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        checkChangeListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_yes2:
                if (!yes.isSelected()) onCheckChanged();
                break;
            case R.id.tv_no2:
                if (!no.isSelected()) onCheckChanged();
                break;
            default:
                break;
        }
    }

    public boolean getChecked(){
        return yes.isSelected();
    }

    public void setChecked(boolean boo){
        yes.setSelected(boo);
        no.setSelected(!boo);
    }
}
