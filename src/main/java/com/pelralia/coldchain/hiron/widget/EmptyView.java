package com.pelralia.coldchain.hiron.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;

/**
 * The empty-list view: a centred hint. Without text from the layout it reads no_data_desc until
 * setHint replaces it.
 */
public class EmptyView extends TextView {

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(getResources().getColor(R.color.gray_99));
        if (TextUtils.isEmpty(getText())) setText(R.string.no_data_desc);
    }

    public void setHint(String hint) {
        setText(hint);
    }
}
