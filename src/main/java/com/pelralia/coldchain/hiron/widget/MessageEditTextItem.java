/*
 * Labelled input row: inflates a header label, an EditText and a border, styles them from
 * MessageItem attributes, and exposes the EditText for reading, writing and listening.
 * Construction runs init() before obtainAttrs() so both views exist when attributes are applied.
 * Text goes in through setValue, comes out trimmed through getValue, and change events reach
 * callers through addTextChangedListener, which forwards to the inner EditText.
 */
package com.pelralia.coldchain.hiron.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.util.TextUtil;

/**
 * 输入框
 */
public class MessageEditTextItem extends RelativeLayout {

    private TextView header;
    private EditText value;

    public MessageEditTextItem(Context context) {
        this(context, null);
    }

    public MessageEditTextItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
        obtainAttrs(attrs);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.message_edit_text_item, this, true);
        this.header = (TextView) findViewById(R.id.tv_header);
        this.value = (EditText) findViewById(R.id.et_value);
    }

    /**
     * Besides the header attributes, reads index 11 as value colour (default black_44), 0 as hint,
     * 6 as max lines and 7 as border.
     */
    private void obtainAttrs(AttributeSet attrs) {
        if (attrs == null)
            return;
        // 获得TypedArray，TypedArray 用于保存从xml配置文件中检索到相应属性的值。只允许使用一次
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MessageItem);
        // 获取header的颜色
        header.setTextColor(ta.getColor(2, getResources().getColor(R.color.gray_88)));
        // 获取value的颜色
        this.value.setTextColor(ta.getColor(11, getResources().getColor(R.color.black_44)));
        // 得到的是标题的值
        String headerStr = ta.getString(1);
        // False by default, so the colon resource is appended unless the attribute asks otherwise.
        boolean mIsNoColon = ta.getBoolean(4, false);
        // 设置标题的值
        header.setText(mIsNoColon ? TextUtil.notNull(headerStr) : TextUtil.notNull(headerStr) + getResources().getString(R.string.colon));
        // 设置hint的值
        this.value.setHint(ta.getString(0));
        // 是否设置maxLines
        int maxLines = ta.getInt(6, -1);
        // -1 is the default when the attribute is absent; only a positive count is applied, so 0
        // or a negative value keeps the layout's own line limit.
        if (maxLines != -1 && maxLines > 0) {
            value.setMaxLines(maxLines);
        }
        // 设置是否显示border
        findViewById(R.id.v_border).setVisibility(ta.getBoolean(7, false) ? VISIBLE : INVISIBLE);
        // The TypedArray must not be read after this call.
        ta.recycle();
    }

    /**
     * Sets the text, then moves the cursor to its end; an exception from setSelection is caught
     * and printed, so the text stays set even then.
     */
    public void setValue(String val) {
        this.value.setText(TextUtil.notNull(val));
        try {
            this.value.setSelection(value.length());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Hides with GONE, which collapses the border's space, whereas the XML attribute hides it with
     * INVISIBLE, which keeps it.
     */
    public void showBorder(boolean show) {
        findViewById(R.id.v_border).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Trimmed, so "  12 " comes back as "12".
     */
    public String getValue() {
        return this.value.getText().toString().trim();
    }

    public EditText getEditText() {
        return value;
    }

    public void addTextChangedListener(TextWatcher watcher) {
        value.addTextChangedListener(watcher);
    }

    /**
     * Only the inner EditText changes state; super is not called, so the row itself keeps its own
     * enabled flag.
     */
    @Override
    public void setEnabled(boolean enabled) {
        value.setEnabled(enabled);
    }


    public void setHeader(String text) {
        header.setText(TextUtil.notNull(text));
    }
}
