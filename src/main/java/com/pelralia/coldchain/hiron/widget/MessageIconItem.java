/*
 * Row with a header label, a tag icon and a border, configured from MessageItem attributes at
 * construction. Only the header view is cached; the icon and border are looked up by id on each
 * call. The icon's visibility doubles as the selected state: isSelected reports whether the icon
 * is visible, so showTag(true) makes the row report selected.
 */
package com.pelralia.coldchain.hiron.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelralia.coldchain.hiron.R;

/**
 * 主页的Item，带右侧小箭头
 */
public class MessageIconItem extends RelativeLayout {

    private TextView header;

    public MessageIconItem(Context context) {
        this(context, null);
    }

    /**
     * Inflation must happen before obtainAttrs, which writes into the inflated children.
     */
    public MessageIconItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.message_icon_item, this, true);
        this.header = (TextView) findViewById(R.id.tv_header);
        // 填入自定义属性
        obtainAttrs(attrs);
    }

    /**
     * Unlike the other rows, no colon is appended and the header text is set as read; the drawable
     * at index 5 is applied even when absent, which leaves the icon empty.
     */
    private void obtainAttrs(AttributeSet attrs) {
        if (attrs == null)
            return;
        // 获得TypedArray，TypedArray 用于保存从xml配置文件中检索到相应属性的值。只允许使用一次
        TypedArray taArray = getContext().obtainStyledAttributes(attrs, R.styleable.MessageItem);
        // 获取header的值和颜色
        header.setText(taArray.getString(1));
        // Header colour defaults to gray_88 when attribute 2 is not set.
        header.setTextColor(taArray.getColor(2, getResources().getColor(R.color.gray_88)));
        // 获取tag的图标
        ((ImageView) findViewById(R.id.iv_tag)).setImageDrawable(taArray.getDrawable(5));
        // 是否显示border
        findViewById(R.id.v_border).setVisibility(taArray.getBoolean(7, false) ? VISIBLE : INVISIBLE);
        // 是否显示tag
        findViewById(R.id.iv_tag).setVisibility(taArray.getBoolean(8, false) ? VISIBLE : GONE);
        // 注意：在TypeArray使用完后，需要回收
        taArray.recycle();
    }

    /**
     * Looks up tv_header by id, which is the same view held in the header field.
     */
    public void setTitle(String pageName) {
        ((TextView) findViewById(R.id.tv_header)).setText(pageName);
    }

    public void setTagDrawable(Drawable drawable) {
        if (drawable != null) {
            ((ImageView) findViewById(R.id.iv_tag)).setImageDrawable(drawable);
        }
    }

    /**
     * Hides with INVISIBLE, so the border keeps its space in the layout.
     */
    public void showBorder(boolean show) {
        findViewById(R.id.v_border).setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void showTag(boolean show) {
        findViewById(R.id.iv_tag).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Derived from the tag icon's visibility only; setSelected does not change what this returns.
     */
    @Override
    public boolean isSelected(){
        return findViewById(R.id.iv_tag).getVisibility() == View.VISIBLE;
    }
}
