/*
 * Remark editor: an EditText with a character counter, header, description and border. The
 * TextWatcher installed in init() rewrites the counter after every edit and passes the new text to
 * the registered EditChangeListener, if any. setEditLongClickListener forwards long presses on the
 * text field. setEnable switches editing on and off through focusability, and setTitle can hide
 * the header area.
 */
package com.pelralia.coldchain.hiron.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.util.TextUtil;

public class RemarkView extends RelativeLayout {

    private EditText remark;
    private TextView count;
    /**
     * Set only through setEditLongClickListener with a non-null value.
     */
    private EditLongClickListener onEditLongClickListener;
    /**
     * Read by the TextWatcher after each edit; stays null until a listener is registered.
     */
    private EditChangeListener editChangeListener;


    public RemarkView(Context context) {
        this(context, null);
    }

    public RemarkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
        // The container itself can take focus, including in touch mode.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.remark_view, this, true);
        this.remark = (EditText) findViewById(R.id.et_remark);
        this.count = (TextView) findViewById(R.id.tv_count);
        //输入框监听，更新字数并通知监听者
        remark.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length over a fixed 100, e.g. "37/100"; this watcher only
                // displays the figure. It also runs for text set through setRemark, so the
                // listener is told of programmatic changes too.
                RemarkView.this.count.setText(remark.length() + "/100");
                if (editChangeListener != null) {
                    editChangeListener.onEditChanged(s.toString());
                }
            }
        });

    }

    /**
     * Trimmed, whereas the long-click and change listeners receive the untrimmed text.
     */
    private String getText() {
        return this.remark.getText().toString().trim();
    }

    /**
     * Moves the cursor to the end of the new text; the watcher fires as for typed input.
     */
    public void setRemark(String remark) {
        this.remark.setText(TextUtil.notNull(remark));
        this.remark.setSelection(this.remark.length());
    }

    public void setHint(int resId) {
        remark.setHint(getContext().getString(resId));
    }

    public void setDesc(String desc) {
        ((TextView) findViewById(R.id.tv_desc)).setText(desc);
    }

    public void setHeader(int resId) {
        ((TextView)findViewById(R.id.tv_header)).setText(getContext().getString(resId));
    }

    public String getRemark() {
        return getText();
    }

    /**
     * Editing is toggled through focusability, not setEnabled, and long-click stays on in both
     * states, so the long-click listener keeps working on read-only text. The counter and
     * description use INVISIBLE and keep their space.
     */
    public void setEnable(boolean isEnable) {
        remark.setFocusable(isEnable);
        remark.setFocusableInTouchMode(isEnable);
        remark.setLongClickable(true);
        count.setVisibility(isEnable ? VISIBLE : INVISIBLE);
        findViewById(R.id.tv_desc).setVisibility(isEnable ? VISIBLE : INVISIBLE);
    }

    /**
     * Only hides; passing true leaves the border, description and header as they are.
     */
    public void setTitle(boolean isShow){
        if(!isShow){
            findViewById(R.id.v_border).setVisibility(View.GONE);
            findViewById(R.id.tv_desc).setVisibility(View.GONE);
            findViewById(R.id.tv_header).setVisibility(View.GONE);
        }
    }

    /**
     * A null listener is ignored and any earlier one stays. The handler returns false, so the long
     * press is not consumed and the EditText's own long-press handling still runs.
     */
    public void setEditLongClickListener(EditLongClickListener editLongClickListener) {
        if (editLongClickListener != null) {
            this.onEditLongClickListener = editLongClickListener;
            remark.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onEditLongClickListener != null) {
                        onEditLongClickListener.onEditClick(remark.getText().toString());
                    }
                    return false;
                }
            });
        }
    }

    /**
     * A null listener is ignored, so a registered listener cannot be cleared through this method.
     */
    public void setOnEditChangeListener(EditChangeListener editChangeListener) {
        if(editChangeListener!=null){
            this.editChangeListener = editChangeListener;
        }
    }

    public interface EditLongClickListener {
        void onEditClick(String text);
    }

    public interface EditChangeListener {
        void onEditChanged(String text);
    }
}
