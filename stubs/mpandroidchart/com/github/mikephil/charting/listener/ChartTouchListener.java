// Stand-in for MPAndroidChart 2.2.x com.github.mikephil.charting.listener.ChartTouchListener: only its
// gesture enum; the touch handling itself lives in charts.Chart.
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {

    public enum ChartGesture {
        NONE, DRAG, SINGLE_TAP
    }
}
