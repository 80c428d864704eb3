/*
 * Square view that draws four dots at random spots inside a margin on every draw while its alpha
 * pulses from 0 to 1 to 0 every two seconds without end. Each repeat of the pulse invalidates the
 * view, so the dots move once per cycle. Both constructors set the dot colour and radius before
 * calling init(), which copies the colour into the paint and builds the animator set.
 * startAnimation and stopAnimation pair the view's visibility with starting and ending that set.
 */
package com.pelralia.coldchain.hiron.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.pelralia.coldchain.hiron.R;

import java.util.ArrayList;

public class RandomPointView extends View {
    private Paint mPaint;
    private int mPointColor;
    private float mPointRadius;

    private int viewWidth;
    private int viewHeight;
    private int viewSize;
    /**
     * Set to 120dp in init().
     */
    private int wrapWidth;//AT_MOST 模式下默认的宽高

    private AnimatorSet mAnimatorSet;
    private ArrayList<Animator> mAnimators;



    /**
     * This constructor reads no attributes, so mPointColor and mPointRadius take their defaults
     * before init() builds the paint.
     */
    public RandomPointView(Context context) {
        super(context);
        mPointColor = getResources().getColor(R.color.green_text);
        mPointRadius = dip2px(3);
        init();
    }

    public RandomPointView(Context context, AttributeSet attrs) {
        // Passes -1 as the default style attribute.
        this(context, attrs, -1);
    }

    public RandomPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获取自定义属性里面的值，并保存
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RandomPointView);
        // Index 0 is the dot colour (default green_text) and index 1 the radius (default 3dp).
        mPointColor = typedArray.getColor(0, getResources().getColor(R.color.green_text));
        mPointRadius = typedArray.getDimension(1, dip2px(3));
        typedArray.recycle();
        init();
    }

    /**
     * 初始化
     */
    public void init() {
        //初始化画笔
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // 设置颜色
        mPaint.setColor(mPointColor);
        wrapWidth = (int) dip2px(120);

        mAnimatorSet = new AnimatorSet();
        mAnimators = new ArrayList<Animator>();

        // Animates the view's alpha through 0, 1, 0 over 2000 ms, restarting from 0 each time.
        ObjectAnimator alphaObjectAnimator = ObjectAnimator.ofFloat(this,"Alpha",0,1,0);
        alphaObjectAnimator.setDuration(2000);
        alphaObjectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        alphaObjectAnimator.setRepeatMode(ObjectAnimator.RESTART);
        alphaObjectAnimator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {}
            @Override public void onAnimationEnd(Animator animation) {}
            @Override public void onAnimationCancel(Animator animation) {}
            // Redraws on each repeat, so onDraw picks four new positions once per cycle.
            @Override public void onAnimationRepeat(Animator animation) {
                invalidate();
            }
        });
        mAnimators.add(alphaObjectAnimator);

        mAnimatorSet.playTogether(mAnimators);
    }

    /**
     * A wrap_content side (AT_MOST) uses 120dp and the other side its spec size; the smaller of
     * the two becomes both width and height. At density 3, an exact width of 300 px with a
     * wrap_content height gives 300 and 360, so the view is 300 x 300.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //得到测量的模式和大小
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        //判断模式
        if (wMode == MeasureSpec.AT_MOST && hMode == MeasureSpec.AT_MOST) {
            viewWidth = wrapWidth;
            viewHeight = wrapWidth;
        } else if (wMode == MeasureSpec.AT_MOST) {
            viewWidth = wrapWidth;
            viewHeight = hSize;
        } else if (hMode == MeasureSpec.AT_MOST) {
            viewWidth = wSize;
            viewHeight = wrapWidth;
        } else {
            viewWidth = wSize;
            viewHeight = hSize;
        }
        viewSize = Math.min(viewWidth,viewHeight);
        setMeasuredDimension(viewSize, viewSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //要画四个点,在一个尺寸范围内随机取四个点
        //画点

        for (int i=0;i<4;i++){
            // Each coordinate lies between 20dp and viewSize minus 20dp; at density 2 and viewSize
            // 240 px that is 40 + random * 160, so from 40 to 200 px. If viewSize is under 40dp
            // the span turns negative.
            float x = (float)(dip2px(20)+Math.random()*(viewSize-dip2px(40)));
            float y = (float)(dip2px(20)+Math.random()*(viewSize-dip2px(40)));
            Log.d("RandomPointView","x:"+x+",y:"+y);
            canvas.drawCircle(x, y, mPointRadius, mPaint);
        }
    }

    /**
     * 转换为密度像素
     */
    private float dip2px(float rawDp) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;// 获取屏幕密度（乘以密度转换为像素）
        return density * rawDp;
    }

    /**
     * Makes the view visible before starting the pulse.
     */
    public void startAnimation(){
        setVisibility(View.VISIBLE);
        mAnimatorSet.start();
    }

    /**
     * Hides the view with GONE and ends the animator set.
     */
    public void stopAnimation(){
        setVisibility(View.GONE);
        mAnimatorSet.end();
    }

}
