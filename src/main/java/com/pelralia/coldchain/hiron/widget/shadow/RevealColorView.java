/*
 * Animates one filled circle whose centre and radius are interpolated linearly by a single shared
 * ValueAnimator. onDraw paints the circle only while its radius is positive. reveal always starts
 * from radius 0 at a fixed point. hide starts from wherever the last animation left the circle, so
 * its starting shape depends on the call before it. Starting any animation cancels the one already
 * running.
 */
package com.pelralia.coldchain.hiron.widget.shadow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one coloured circle. reveal grows it from nothing to the given radius around a point;
 * hide shrinks it to the given radius while its centre moves to the given point, and then takes
 * the given colour (0, transparent, makes it vanish).
 */
public class RevealColorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float cx;
    private float cy;
    private float radius;
    private ValueAnimator animator;

    public RevealColorView(Context context) {
        this(context, null);
    }

    public RevealColorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void reveal(int x, int y, int color, int radius, long duration, @Nullable Animator.AnimatorListener listener) {
        // Cancelling fires the end listener of a running hide, which sets that hide's end colour.
        // Cancelling before setColor makes the reveal colour win.
        if (animator != null) animator.cancel();
        paint.setColor(color);
        animateCircle(x, x, y, y, 0, radius, duration, listener);
    }

    public void hide(int x, int y, int color, int radius, long duration, @Nullable Animator.AnimatorListener listener) {
        final int endColor = color;
        // Starts from the current centre and radius. After reveal(100, 200, c, 300, …), hide(50,
        // 50, 0, 0, …) moves the centre from (100,200) to (50,50) while the radius shrinks from
        // 300 to 0, and the circle is then painted transparent.
        animateCircle(cx, x, cy, y, this.radius, radius, duration, listener);
        // Added after the animator has started. It runs when the animation ends or is cancelled,
        // so the circle keeps its old colour while it shrinks.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                paint.setColor(endColor);
                invalidate();
            }
        });
    }

    private void animateCircle(final float fromX, final float toX, final float fromY, final float toY,
                         final float fromR, final float toR, long duration, Animator.AnimatorListener listener) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // f runs from 0 to 1. At f = 0.5 a radius going from 0 to 200 is 100, and the
                // centre is halfway between its two points.
                float f = animation.getAnimatedFraction();
                cx = fromX + (toX - fromX) * f;
                cy = fromY + (toY - fromY) * f;
                radius = fromR + (toR - fromR) * f;
                invalidate();
            }
        });
        if (listener != null) animator.addListener(listener);
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius > 0) canvas.drawCircle(cx, cy, radius, paint);
    }
}
