/*
 * Read-only labelled row: inflates a header label, a value TextView, a border and a tag icon, then
 * styles them and sets initial text from MessageItem attributes. init() must run before
 * obtainAttrs() so both text views exist. Callers then set and read the value through setValue and
 * getValue, or reach the TextView itself through getValueView or the public value field, which
 * both refer to the same view.
 */
package com.pelralia.coldchain.hiron.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.util.TextUtil;

/**
 * 带TextView
 */
public class MessageTextItem extends RelativeLayout {

    private TextView header;
    /**
     * Public and also returned by getValueView, so outside code may change the value view
     * directly.
     */
    public TextView value;

    public MessageTextItem(Context context) {
        this(context, null);
    }

    public MessageTextItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
        obtainAttrs(attrs);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.message_text_item, this, true);
        this.header = (TextView) findViewById(R.id.tv_header);
        this.value = (TextView) findViewById(R.id.tv_value);
    }

    /**
     * Reads index 2 and 11 as header and value colours, 1 as header text, 4 as the no-colon flag,
     * 10 as initial value text, 7 as border and 8 as tag.
     */
    private void obtainAttrs(AttributeSet attrs) {
        if (attrs == null)
            return;
        // 获得TypedArray，TypedArray 用于保存从xml配置文件中检索到相应属性的值。只允许使用一次
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MessageItem);
        // 获取header的颜色
        header.setTextColor(ta.getColor(2, getResources().getColor(R.color.gray_88)));
        // 获取value的颜色
        value.setTextColor(ta.getColor(11, getResources().getColor(R.color.black_44)));
        // 获取header的值
        String headerStr = ta.getString(1);
        // False by default, so the colon resource is appended to the header unless the attribute
        // asks otherwise.
        boolean mIsNoColon = ta.getBoolean(4, false);
        header.setText(mIsNoColon ? TextUtil.notNull(headerStr) : TextUtil.notNull(headerStr) + getResources().getString(R.string.colon));
        // 设置value的值
        value.setText(ta.getString(10));
        // 设置是否显示border
        findViewById(R.id.v_border).setVisibility(ta.getBoolean(7, false) ? VISIBLE : INVISIBLE);
        // 是否显示tag
        findViewById(R.id.iv_tag).setVisibility(ta.getBoolean(8, false) ? VISIBLE : GONE);
        // The border is hidden here with INVISIBLE, while showBorder(false) uses GONE and
        // collapses its space.
        ta.recycle();
    }

    public void setHeader(String title) {
        this.header.setText(TextUtil.notNull(title));
    }

    /**
     * Takes a colour resource id, resolved through getResources().getColor; passing an already
     * resolved colour int makes the lookup fail.
     */
    public void setHeaderTextColor(int resId) {
        this.header.setTextColor(getResources().getColor(resId));
    }

    public void setValue(String val) {
        this.value.setText(TextUtil.notNull(val));
    }

    /**
     * Trimmed copy of the displayed text.
     */
    public String getValue() {
        return this.value.getText().toString().trim();
    }

    public TextView getValueView() {
        return this.value;
    }

    /**
     * A null drawable is ignored and the current icon is kept.
     */
    public void setTagDrawable(Drawable drawable) {
        if (drawable != null) {
            ((ImageView) findViewById(R.id.iv_tag)).setImageDrawable(drawable);
        }
    }

    public void showBorder(boolean show) {
        findViewById(R.id.v_border).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showTag(boolean show) {
        findViewById(R.id.iv_tag).setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
