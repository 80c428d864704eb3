/*
 * Composite row that inflates a header label, a badge count view, a hint view, a border and a tag
 * icon into itself, then applies attributes from the MessageItem styleable once at construction.
 * The constructor must run init() before obtainAttrs(), because attribute handling writes into the
 * header found during inflation. After that, callers drive the badge count, hint, border and tag
 * through the public setters, which act directly on the inflated children.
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
 * 带BadgeView的TextView
 */
public class MessageBadgeTextItem extends RelativeLayout {

    private TextView header;
    private BadgeView value;
    private View hintView;

    public MessageBadgeTextItem(Context context) {
        this(context, null);
    }

    public MessageBadgeTextItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
        obtainAttrs(attrs);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.message_badge_text_item, this, true);
        this.header = (TextView) findViewById(R.id.tv_header);
        this.value = (BadgeView) findViewById(R.id.tv_value);
        hintView = findViewById(R.id.hintView);
    }

    /**
     * Returns early when built from code with null attrs, so layout defaults stand; otherwise
     * reads index 2 as header colour (default gray_88), 1 as header text, 4 as the no-colon flag,
     * 7 as border and 8 as tag visibility.
     */
    private void obtainAttrs(AttributeSet attrs) {
        if (attrs == null)
            return;
        // 获得TypedArray，TypedArray 用于保存从xml配置文件中检索到相应属性的值。只允许使用一次
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MessageItem);
        // 获取header的颜色
        header.setTextColor(ta.getColor(2, getResources().getColor(R.color.gray_88)));
        String headerStr = ta.getString(1);
        // When the flag is false the colon string resource is appended, so a header of "Count"
        // shows as "Count" plus the colon; when true the text is shown as given.
        boolean mIsNoColon = ta.getBoolean(4, false);
        // 设置标题的值
        header.setText(mIsNoColon ? TextUtil.notNull(headerStr) : TextUtil.notNull(headerStr) + getResources().getString(R.string.colon));
        // 设置是否显示border
        findViewById(R.id.v_border).setVisibility(ta.getBoolean(7, false) ? VISIBLE : GONE);
        // 是否显示tag
        findViewById(R.id.iv_tag).setVisibility(ta.getBoolean(8, false) ? VISIBLE : GONE);
        // 回收资源
        ta.recycle();
    }

    public void showHint(boolean mShow) {
        hintView.setVisibility(mShow ? VISIBLE : GONE);
    }

    /**
     * The int is handed to BadgeView, which decides how it is rendered.
     */
    public void setValue(int num) {
        this.value.setBadgeCount(num);
    }

    /**
     * Reads back the badge's displayed text, trimmed, so the result is the rendered string rather
     * than the int given to setValue.
     */
    public String getValue() {
        return value.getText().toString().trim();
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
        findViewById(R.id.v_border).setVisibility(show ? VISIBLE : GONE);
    }

    public void showTag(boolean show) {
        findViewById(R.id.iv_tag).setVisibility(show ? VISIBLE : GONE);
    }
}
