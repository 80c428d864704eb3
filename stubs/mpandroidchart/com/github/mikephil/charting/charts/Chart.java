// Stand-in for MPAndroidChart 2.2.x com.github.mikephil.charting.charts.Chart: a plain View that keeps
// what it is handed (data, description, legend, highlights, marker, listeners) and draws nothing.
// Touches are turned into the gesture callbacks (start, drag, single tap, end); a tap with
// highlight-per-tap on highlights the value under it and calls the value-selected listener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    protected T mData;
    private String mDescription = "Description";
    private final Legend mLegend = new Legend();
    private Highlight[] mIndicesToHighlight;
    private MarkerView mMarkerView;
    private OnChartValueSelectedListener mSelectionListener;
    private OnChartGestureListener mGestureListener;
    private boolean mTouchEnabled = true;
    private boolean mHighlightPerTapEnabled = true;

    private ChartGesture mLastGesture = ChartGesture.NONE;
    private boolean mMoved;
    private float mDownX, mDownY, mLastX, mLastY;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        mData = data;
        notifyDataSetChanged();
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Called after the data changed; subclasses re-check what depends on it. */
    public void notifyDataSetChanged() {
    }

    /** null is kept as "", as in the library. */
    public void setDescription(String desc) {
        mDescription = desc == null ? "" : desc;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setNoDataTextDescription(String text) {
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    public OnChartValueSelectedListener getOnChartValueSelectedListener() {
        return mSelectionListener;
    }

    public void setOnChartGestureListener(OnChartGestureListener l) {
        mGestureListener = l;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return mGestureListener;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return mHighlightPerTapEnabled;
    }

    /**
     * Ignored: the drag stops when the finger lifts, with none of the library's fling
     * deceleration.
     */
    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
    }

    public void setExtraBottomOffset(float offset) {
    }

    /** Nothing is animated; the chart is only invalidated. */
    public void animateX(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    /** Replaces the highlighted values (null clears them); listeners are not called. */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        invalidate();
    }

    public Highlight[] getHighlighted() {
        return mIndicesToHighlight;
    }

    public void setMarkerView(MarkerView v) {
        mMarkerView = v;
    }

    public MarkerView getMarkerView() {
        return mMarkerView;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /** The value under a touch point, or null; charts without an x axis find none. */
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        return null;
    }

    /** Moves the visible part by dX pixels; returns whether the chart can be dragged. */
    protected boolean performDrag(float dX) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!mTouchEnabled || mData == null) return super.onTouchEvent(e);
        OnChartGestureListener l = mGestureListener;
        // The listener's long-press, double-tap, fling and scale callbacks are never called here,
        // though the library calls them.
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastGesture = ChartGesture.NONE;
                mMoved = false;
                mDownX = mLastX = e.getX();
                mDownY = mLastY = e.getY();
                if (l != null) l.onChartGestureStart(e, mLastGesture);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mMoved && Math.hypot(e.getX() - mDownX, e.getY() - mDownY)
                        < ViewConfiguration.get(getContext()).getScaledTouchSlop()) break;
                mMoved = true;
                float dX = e.getX() - mLastX, dY = e.getY() - mLastY;
                mLastX = e.getX();
                mLastY = e.getY();
                if (performDrag(dX)) {
                    mLastGesture = ChartGesture.DRAG;
                    if (l != null) l.onChartTranslate(e, dX, dY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mMoved && e.getActionMasked() == MotionEvent.ACTION_UP) {
                    mLastGesture = ChartGesture.SINGLE_TAP;
                    if (l != null) l.onChartSingleTapped(e);
                    if (mHighlightPerTapEnabled) performTap(e.getX(), e.getY());
                }
                if (l != null) l.onChartGestureEnd(e, mLastGesture);
                break;
        }
        return true;
    }

    private void performTap(float x, float y) {
        // Tapping the value that is already highlighted highlights it again here, unlike the
        // library, which clears it and calls onNothingSelected.
        Highlight h = getHighlightByTouchPoint(x, y);
        Entry entry = h == null ? null : mData.getEntryForHighlight(h);
        if (entry == null) {
            highlightValues(null);
            if (mSelectionListener != null) mSelectionListener.onNothingSelected();
        } else {
            highlightValues(new Highlight[]{h});
            if (mSelectionListener != null) mSelectionListener.onValueSelected(entry, h.getDataSetIndex(), h);
        }
    }
}
