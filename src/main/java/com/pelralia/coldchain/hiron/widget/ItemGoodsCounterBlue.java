package com.pelralia.coldchain.hiron.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * The blue stepper of the order column; it behaves exactly like ItemGoodsCounter.
 */
public class ItemGoodsCounterBlue extends ItemGoodsCounter {

    public ItemGoodsCounterBlue(Context context) {
        this(context, null);
    }

    public ItemGoodsCounterBlue(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0xFF1E88E5);
    }

    /**
     * Its own listener type, which the inherited setOnCountChangeListener accepts.
     */
    public interface OnCountChangeListener extends ItemGoodsCounter.OnCountChangeListener {
    }
}
