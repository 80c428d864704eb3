// Stand-in for MPAndroidChart 2.2.x com.github.mikephil.charting.charts.BarLineChartBase: adds the x
// and y axes and a visible x window (at most setVisibleXRangeMaximum wide) that moveViewToX and
// dragging move; nothing is drawn. Zoom settings are accepted but there is no zoom.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private boolean mDragEnabled = true;
    private float mVisibleXRangeMaximum = Float.MAX_VALUE;
    /** x index at the left edge of the visible window. */
    private float mLowX;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    /**
     * Ignored, so dragging never highlights values here, though the library can highlight while
     * dragging when this is on.
     */
    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setMaxVisibleValueCount(int count) {
    }

    public void setVisibleXRangeMinimum(float minXRange) {
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
        clampWindow();
    }

    /** Puts this x index at the left edge, as far as the data reaches. */
    public void moveViewToX(float xIndex) {
        mLowX = xIndex;
        clampWindow();
        invalidate();
    }

    public int getLowestVisibleXIndex() {
        return (int) Math.ceil(mLowX);
    }

    public int getHighestVisibleXIndex() {
        return (int) Math.min(xCount() - 1, mLowX + span());
    }

    @Override
    public void notifyDataSetChanged() {
        clampWindow();
    }

    private int xCount() {
        return mData == null ? 0 : mData.getXValCount();
    }

    /** Width of the visible window in x indexes. */
    private float span() {
        return Math.max(0f, Math.min(mVisibleXRangeMaximum, xCount() - 1));
    }

    private void clampWindow() {
        mLowX = Math.max(0f, Math.min(mLowX, xCount() - 1 - span()));
    }

    @Override
    protected boolean performDrag(float dX) {
        if (!mDragEnabled || getWidth() == 0) return false;
        mLowX -= dX / getWidth() * span();
        clampWindow();
        invalidate();
        return true;
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (getWidth() == 0) return null;
        int xIndex = getLowestVisibleXIndex() + (int) (x / getWidth() * (span() + 1));
        // Takes the first data set that has an entry at this index and ignores y, unlike the
        // library, which picks the set whose value lies nearest the touch.
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            Entry e = mData.getDataSetByIndex(i).getEntryForXIndex(xIndex);
            if (e != null) return new Highlight(xIndex, e.getVal(), 0, i);
        }
        return null;
    }
}
