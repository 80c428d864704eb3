/*
 * Draws temperature readings over time as a scrollable line chart. The constructor configures the
 * chart and makes this object its gesture listener. setData then turns a Temperature list into one
 * line data set, reusing the existing set when there is one, scrolls to the newest reading and
 * reports its index. While the user drags, onChartTranslate reports the highest visible x index to
 * an optional OnScrollEndListener, so that listener should be set before setData to also receive
 * the first report. Temperatures are stored shifted up by 100 against a fixed y axis, and times
 * are stored as strings that the x formatter turns into dates.
 */
package com.pelralia.coldchain.hiron.widget.chart;

import android.view.MotionEvent;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.Temperature;
import com.pelralia.coldchain.hiron.formatter.MyValueFormatter;
import com.pelralia.coldchain.hiron.formatter.MyYAxisValueFormatter;
import com.pelralia.coldchain.hiron.util.DateUtil;
import com.pelralia.coldchain.hiron.widget.MyChartView;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.XAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LineChartManager implements OnChartGestureListener {

    private final MyChartView mChart;
    /**
     * Optional; while null, scroll positions are not reported.
     */
    private OnScrollEndListener mListener;

    public LineChartManager(MyChartView chart) {
        mChart = chart;
        initChart();
    }

    private void initChart() {
        // Value selection is unset here, yet taps and drags still highlight points because
        // highlight per tap and per drag are enabled further down.
        mChart.setOnChartGestureListener(this);
        mChart.setOnChartValueSelectedListener(null);
        mChart.setDrawGridBackground(false);
        mChart.setDescription(""); //图表下的说明;
        mChart.setNoDataTextDescription("");

        mChart.setTouchEnabled(true); //可点击
        mChart.setDragEnabled(true);  //可拖动
        mChart.setScaleEnabled(true);
        mChart.setPinchZoom(true); //是否x y轴一起缩放

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        // Each label string is parsed as a long and passed to Date as milliseconds, so labels must
        // be numeric; a non-numeric label makes Long.valueOf throw when it is formatted.
        xAxis.setValueFormatter(new XAxisValueFormatter() {
            @Override
            public String getXValue(String original, int index, ViewPortHandler viewPortHandler) {
                return DateUtil.yMdHm.format(new Date(Long.valueOf(original)));
            }
        });

        MyYAxisValueFormatter myYAxisValueFormatter = new MyYAxisValueFormatter();
        YAxis axiL = mChart.getAxisLeft();

        axiL.removeAllLimitLines();
        axiL.setValueFormatter(myYAxisValueFormatter);
        // The fixed window of 60 to 160 goes with the +100 shift in setData: it covers raw
        // readings from -40 to 60, and readings beyond that lie outside the axis.
        axiL.setAxisMaxValue(160f);
        axiL.setAxisMinValue(60f);
        axiL.enableGridDashedLine(10f, 10f, 0f);
        axiL.setDrawZeroLine(false);
        axiL.setDrawLimitLinesBehindData(true);

        mChart.getLegend().setEnabled(false);
        YAxis axiR = mChart.getAxisRight();
        axiR.setEnabled(false); //右侧Y轴不显示

        // These settings override the ones above: dragging stays on, but all scaling, pinch and
        // double-tap zoom end up disabled.
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(false);
        mChart.setScaleXEnabled(false);
        mChart.setScaleYEnabled(false);
        mChart.setPinchZoom(false);
        mChart.setDoubleTapToZoomEnabled(false);
        mChart.setHighlightPerDragEnabled(true);
        mChart.setHighlightPerTapEnabled(true);

        mChart.getLegend();
    }

    /**
     * A null list leaves the chart untouched; an empty list still installs empty data but skips
     * the scroll and the listener call.
     */
    public void setData(List<Temperature> list, int index){
       if(list==null){//数据为空
           return;
       }
        ArrayList<String> xVals=new ArrayList<>();

        List<Entry> entries = new ArrayList<>();
        int numj = 0;
        for (int i = 0;i < list.size();i ++){
            Temperature t=list.get(i);
            // The time goes in as its string form, which the x axis formatter parses back into a
            // date.
            xVals.add(t.getTime()+"");

            // The x index is the list position. The y value is shifted by 100, so a reading of -18
            // becomes 82, inside the fixed axis window.
            Entry entry = new Entry(t.getTemp()+100f, numj++);
            entries.add(entry);
        }
        if(mChart.getData() != null &&
                mChart.getData().getDataSetCount() > 0){
            // Reuses the first data set, so the styling applied when it was created is kept; only
            // the entries, labels and value formatter are replaced.
            LineDataSet set1 = (LineDataSet)mChart.getData().getDataSetByIndex(0);
            set1.setYVals(entries);
            set1.setValueFormatter(new MyValueFormatter());
            mChart.getData().setXVals(xVals);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        }else{
            LineDataSet dataSet = new LineDataSet(entries, "");
            dataSet.setColor(mChart.getContext().getResources().getColor(R.color.green_text));
            dataSet.setCircleColor(mChart.getContext().getResources().getColor(R.color.green_text));
            dataSet.setDrawValues(false); //将曲线上的值是否显示出来
            dataSet.setLineWidth(1f); //线条粗细
            dataSet.setCircleRadius(3f); //线条上点的大小
            dataSet.setDrawCircleHole(false); //点的背景是否是空心
            dataSet.setValueTextSize(9f); //点上的值的大小
            dataSet.setDrawFilled(false); //线条下的树荫背景模式
            dataSet.setDrawCircles(false); //去掉折点
            dataSet.setValueFormatter(new MyValueFormatter()); //设置格式

            ArrayList<ILineDataSet> dataSetList = new ArrayList<>();
            dataSetList.add(dataSet);

            LineData data = new LineData(xVals, dataSetList); //为chart 添加数据
            mChart.setData(data );
        }
        // Between 4 and 8 x entries are visible at once, so longer lists scroll sideways instead
        // of being squeezed together.
        mChart.setVisibleXRangeMinimum(4f);
        mChart.setVisibleXRangeMaximum(8f);
        mChart.animateX(1000, Easing.EasingOption.EaseInOutQuart);//显示折线的顺序 从左到右;
        mChart.invalidate();

        // Moves to the newest reading and reports its index as if the user had scrolled there. For
        // example, 20 readings move the view to x 19 and call onScrollEnd(19).
        if (!list.isEmpty()) {
            mChart.moveViewToX(list.size()-1);
            if (mListener != null) {
                mListener.onScrollEnd(list.size() - 1);
            }
        }
    }

    /**
     * Only translation is acted on; this and the other gesture callbacks do nothing.
     */
    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        // Runs on each translate step during a drag, not once at the end, and each time passes the
        // highest x index currently visible.
        if (mListener != null) {
            mListener.onScrollEnd(mChart.getHighestVisibleXIndex());
        }
    }

    public void setScrollListener(OnScrollEndListener listener) {
        mListener = listener;
    }

    /**
     * Receives the index of the rightmost visible reading after setData and during drags.
     */
    public interface OnScrollEndListener {

        void onScrollEnd(int index);

    }

}
