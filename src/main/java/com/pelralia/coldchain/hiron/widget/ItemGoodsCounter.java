/*
 * Builds a bordered row of three fixed-width texts in code. The count lives in a field that
 * setCounts copies into the middle text, and onClick computes each new value from that field.
 * Outside code should therefore change the count only through setCounts. The protected constructor
 * lets a subclass choose the border and text colour; the public constructors use gray_88.
 */
package com.pelralia.coldchain.hiron.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;

/**
 * A minus / count / plus stepper for a goods row. The count never goes below 0. Each tap reports
 * the new count with the row position the adapter stored in position; setCounts reports nothing.
 */
public class ItemGoodsCounter extends LinearLayout implements View.OnClickListener {

    /**
     * A plain public field that the adapter sets when it binds the row; a tap reports whatever
     * value was written last.
     */
    public int position;
    private int count;
    private final TextView minus;
    private final TextView tvCount;
    private final TextView plus;
    private OnCountChangeListener listener;

    public ItemGoodsCounter(Context context) {
        this(context, null);
    }

    public ItemGoodsCounter(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, context.getResources().getColor(R.color.gray_88));
    }

    protected ItemGoodsCounter(Context context, @Nullable AttributeSet attrs, int color) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable border = new GradientDrawable();
        // The stroke width is 1 dp cut down to whole pixels, so density 2.75 gives a 2 px border.
        border.setStroke((int) density, color);
        border.setCornerRadius(3 * density);
        setBackground(border);
        // The widths are 30, 40 and 30 dp, which is 60, 80 and 60 px at density 2.
        minus = addText("-", color, (int) (30 * density));
        tvCount = addText("0", color, (int) (40 * density));
        plus = addText("+", color, (int) (30 * density));
        minus.setOnClickListener(this);
        plus.setOnClickListener(this);
    }

    private TextView addText(String text, int color, int width) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        addView(tv, new LayoutParams(width, LayoutParams.WRAP_CONTENT));
        return tv;
    }

    public void setCounts(int count) {
        this.count = count;
        tvCount.setText(String.valueOf(count));
    }

    @Override
    public void onClick(View v) {
        // Minus at 0 returns before any change or callback; plus has no upper limit.
        if (v == minus && count == 0) return;
        setCounts(v == plus ? count + 1 : count - 1);
        // The listener gets the value after the change: a count of 3 and a tap on minus reports 2.
        if (listener != null) listener.onCountChange(count, position);
    }

    public void setOnCountChangeListener(OnCountChangeListener listener) {
        this.listener = listener;
    }

    public interface OnCountChangeListener {
        void onCountChange(int count, int position);
    }
}
