/*
 * Line chart that, for every touch event, decides from the touch's horizontal position whether its
 * parent may intercept the gesture, then lets the chart handle the event as usual.
 */
package com.pelralia.coldchain.hiron.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pelralia.coldchain.hiron.util.ScreenUtil;
import com.github.mikephil.charting.charts.LineChart;

public class MyChartView extends LineChart{

    private long time ;


    public MyChartView(Context context) {
        super(context);
    }

    public MyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * On a 1080 px wide screen a touch at x = 500 is more than 100 px from both edges, so the
     * parent is blocked; at x = 50 the parent may intercept. Both figures are raw pixels.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // 触摸点离屏幕左右边缘都超过100时，阻止父布局拦截
        if((event.getX()>100)&&(ScreenUtil.getScreenWidth(getContext())-event.getX()>100)){

                getParent().requestDisallowInterceptTouchEvent(true);

        }else{
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(event);
    }

}
