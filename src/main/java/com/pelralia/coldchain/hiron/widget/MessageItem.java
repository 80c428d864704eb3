/*
 * Plain titled row with a header label, a border and a tag icon, inflated and then styled from
 * MessageItem attributes at construction. The header and icon are cached in fields, and the public
 * setters change the title, the icon image and the icon's visibility.
 */
package com.pelralia.coldchain.hiron.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.util.TextUtil;

public class MessageItem extends RelativeLayout {

    private TextView header;
    private ImageView ivTag;

    public MessageItem(Context context) {
        this(context, null);
    }

    public MessageItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
        obtainAttrs(attrs);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.message_item, this, true);
        this.header = (TextView) findViewById(R.id.tv_header);
        this.ivTag = (ImageView)findViewById(R.id.iv_tag);
    }

    /**
     * Reads index 2 as header colour, 1 as header text, 7 as border, 5 as the icon drawable and 8
     * as icon visibility.
     */
    private void obtainAttrs(AttributeSet attrs) {
        if (attrs == null)
            return;
        // 获得TypedArray，TypedArray 用于保存从xml配置文件中检索到相应属性的值。只允许使用一次
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MessageItem);
        // 获取header的颜色
        header.setTextColor(ta.getColor(2, getResources().getColor(R.color.gray_88)));
        // A null or empty header becomes "", and no colon is appended in this row.
        String headerStr = ta.getString(1);
        //如果headerStr为空，就设置为"" 否则使用headerStr
        header.setText(TextUtils.isEmpty(headerStr) ? "" : headerStr);
        // 设置是否显示border
        findViewById(R.id.v_border).setVisibility(ta.getBoolean(7, false) ? VISIBLE : GONE);
        // A missing drawable attribute passes null here, leaving the icon without an image.
        ivTag.setImageDrawable(ta.getDrawable(5));
        //是否显示tag
        ivTag.setVisibility(ta.getBoolean(8, false) ? VISIBLE : GONE);
        ta.recycle();
    }

    public void showTag(boolean show){
        this.ivTag.setVisibility(show? VISIBLE : GONE);
    }

    public void setTitle(String title){
        this.header.setText(TextUtil.notNull(title));
    }

    /**
     * Taking a Drawable, this overload is chosen over View.setTag(Object) for Drawable arguments,
     * so it sets the icon image, not the view's tag object; null clears the image.
     */
    public void setTag(Drawable drawable){
        this.ivTag.setImageDrawable(drawable);
    }
}
