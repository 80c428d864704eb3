/*
 * TextView that always left-aligns and vertically centres its text, with helpers for "title:
 * value" lines and plain titles. Each of the three constructors sets the same gravity, so
 * instances built in code and from XML look alike.
 */
package com.pelralia.coldchain.hiron.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.util.TextUtil;

@SuppressLint("AppCompatCustomView")
public class ItemTextView extends TextView {
    public ItemTextView(Context context) {
        super(context);
        setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
    }

    public ItemTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
    }

    public ItemTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
    }

    /**
     * An empty or null title blanks the whole line even if a value is given; otherwise the line is
     * the title, the colon string resource, and the value passed through TextUtil.notNull.
     */
    public void setValue(String title,String value){
        if(TextUtils.isEmpty(title)){
            setText("");
        }else{
            setText(title + getResources().getString(R.string.colon) + TextUtil.notNull(value));
        }
    }

    /**
     * A null or empty title shows an empty line.
     */
    public void setTitle(String title){
        if(TextUtils.isEmpty(title)){
            setText("");
        }else{
            setText(title);
        }
    }
}
