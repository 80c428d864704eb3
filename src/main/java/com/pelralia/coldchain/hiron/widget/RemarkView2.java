/*
 * Provides a remark box that inflates the remark_view2 layout into itself. It links an EditText to
 * a live "length/50" counter and passes each text change and long press to optional listeners.
 * Callers fill it with setRemark and the header, hint and description setters, then read it back
 * with getRemark. getRemark trims whitespace, but the listeners get the raw text.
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

public class RemarkView2 extends RelativeLayout {

    private EditText remark;
    private TextView count;
    private EditChangeListener editChangeListener;

    private EditLongClickListener onEditLongClickListener;


    public interface EditChangeListener {
        void onEditChanged(String edit);
    }

    public interface EditLongClickListener {
        void onEditClick(String edit);
    }

    public RemarkView2(Context context) {
        this(context, null);
    }

    public RemarkView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();

        // Lets the container itself take focus, also in touch mode.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.remark_view2, this, true);

        remark = (EditText) findViewById(R.id.et_remark);
        count = (TextView) findViewById(R.id.tv_count);

        remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the characters after the edit, so 12 characters show "12/50"; the
                // listener then gets the untrimmed text.
                count.setText(remark.length() + "/50");
                if (editChangeListener != null) {
                    editChangeListener.onEditChanged(s.toString());
                }
            }
        });
    }

    private String getText() {
        return remark.getText().toString().trim();
    }

    public void setRemark(String remark) {
        this.remark.setText(TextUtil.notNull(remark));
        // Puts the cursor after the new text instead of at the start.
        this.remark.setSelection(this.remark.length());
    }

    public void setHint(int id) {
        this.remark.setHint(getContext().getString(id));
    }

    public void setDesc(String desc) {
        TextView tvDesc = (TextView) findViewById(R.id.tv_desc);
        tvDesc.setText(desc);
    }

    public void setHeader(int id) {
        TextView tvHeader = (TextView) findViewById(R.id.tv_header);
        tvHeader.setText(getContext().getString(id));
    }

    public String getRemark() {
        return getText();
    }

    /**
     * Disabling stops the field from taking focus but keeps long clicks, so the long-press
     * listener still fires on read-only text. The counter and description turn INVISIBLE and keep
     * their space.
     */
    public void setEnable(boolean enable) {
        remark.setFocusable(enable);
        remark.setFocusableInTouchMode(enable);
        remark.setLongClickable(true);
        count.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.tv_desc).setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTitle(boolean title) {
        // Only false has an effect: the border, description and header go GONE and their space
        // collapses; true does not bring them back.
        if (!title) {
            View vBorder;
            vBorder = findViewById(R.id.v_border);
            vBorder.setVisibility(View.GONE);
            View tvDesc;
            tvDesc = findViewById(R.id.tv_desc);
            tvDesc.setVisibility(View.GONE);
            View tvHeader;
            tvHeader = findViewById(R.id.tv_header);
            tvHeader.setVisibility(View.GONE);
        }
    }

    public void setEditLongClickListener(EditLongClickListener editLongClickListener) {
        // A null listener is ignored, so once a long-press callback is set this method cannot
        // remove it.
        if (editLongClickListener != null) {
            this.onEditLongClickListener = editLongClickListener;

            remark.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onEditLongClickListener != null) {
                        onEditLongClickListener.onEditClick(remark.getText().toString());
                    }
                    // Returning false leaves the long press unconsumed, so the EditText's own
                    // long-press handling still runs.
                    return false;
                }
            });
        }
    }

    public void setOnEditChangeListener(EditChangeListener editChangeListener) {
        // As with the long-press setter, null is ignored and any earlier listener stays.
        if (editChangeListener != null) {
            this.editChangeListener = editChangeListener;
        }
    }

}
