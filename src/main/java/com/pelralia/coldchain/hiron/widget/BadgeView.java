/*
 * Draws its own red rounded background and white centred text in code, sized from the screen
 * density, so a layout needs no styling for it.
 */
package com.pelralia.coldchain.hiron.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A red round count badge. A count of 0 or less hides it; above 99 it reads "99+".
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.RED);
        // The corner radius is half the 20 dp minimum width, so the ends come out rounded.
        bg.setCornerRadius(10 * density);
        setBackground(bg);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setMinWidth((int) (20 * density));
        setPadding((int) (5 * density), 0, (int) (5 * density), 0);
    }

    public void setBadgeCount(int count) {
        // The text is set even when the badge is hidden; for example 150 shows "99+", and 0 or -3
        // hides the view.
        setText(count > 99 ? "99+" : String.valueOf(count));
        setVisibility(count > 0 ? VISIBLE : GONE);
    }
}
