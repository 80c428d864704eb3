/*
 * Draws six alarm counts from a DeviceAlarmInfo as a bar chart, one bar per alarm kind. Callers
 * wrap a chart, call initChart once to set up axes, marker and gestures, then call setData
 * whenever new counts arrive. setData parses each count, builds or refreshes the single data set,
 * and keeps one Highlight per bar in a shared array. The manager registers itself as the
 * value-selected listener and re-applies that array on every selection or deselection, so all bars
 * stay highlighted and a tap never leaves just one bar marked.
 */
package com.pelralia.coldchain.hiron.widget.chart;

import android.content.Context;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DeviceAlarmInfo;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.List;

public class BarChartManager implements OnChartValueSelectedListener {

    private BarChart mChart;
    private static final int[] MATERIAL_COLORS = {ColorTemplate.rgb("#FF7E56"), ColorTemplate.rgb("#3AE4BB"),
            ColorTemplate.rgb("#67CEFF"), ColorTemplate.rgb("#FFBE53"), ColorTemplate.rgb("#3B96FF")};
    /**
     * One Highlight per bar, rebuilt by each setData call; the listener is registered in setData
     * only after this is filled, so the callbacks below never see it unset.
     */
    private Highlight[] highs;

    public BarChartManager(BarChart barChart) {
        mChart = barChart;
    }

    public void initChart() {
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);
        mChart.setDescription(null);
        // if more than 60 entries are displayed in the chart, no values will be drawn
        mChart.setMaxVisibleValueCount(60);
        mChart.setPinchZoom(false); //scaling can now only be done on x- and y-axis separately
        mChart.setDrawGridBackground(false);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setTextColor(mChart.getResources().getColor(R.color.black_44));

        // Language type 1 gets larger x labels (12) and any other value gets smaller ones (9); the
        // extra bottom offset leaves room for the labels under the axis.
        int languageType = MyApp.getInstance().getLanguageType();
        if (languageType == 1) {
            xAxis.setTextSize(12f);
        } else {
            xAxis.setTextSize(9f);
        }
        mChart.setExtraBottomOffset(10f);

        YAxis leftAxis = mChart.getAxisLeft();
        // Eight labels without forcing, so the axis may pick rounder steps; it starts at 0 and
        // keeps 25 percent headroom above the tallest bar for the value text drawn over it.
        leftAxis.setLabelCount(8, false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(25f);
        leftAxis.setAxisMinValue(0f);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend l = mChart.getLegend();
        l.setEnabled(false);
        l.setForm(Legend.LegendForm.LINE);

        // Tapping a bar shows its count in a MyMarkerView, and all scaling is switched off.
        mChart.setMarkerView(new MyMarkerView(mChart.getContext()));
        mChart.setScaleEnabled(false);
    }

    /**
     * colorRgbs must be non-null and non-empty, because missing colors are copied from its start.
     * Returns without changes when context or deviceAlarmInfo is null.
     */
    public void setData(Context context, DeviceAlarmInfo deviceAlarmInfo, List<String> colorRgbs) {
        if (context == null || deviceAlarmInfo == null) return;

        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<BarEntry> yVals = new ArrayList<>();

        //add data value
        xVals.add(context.getResources().getString(R.string.inspection_alarm));
        xVals.add(context.getResources().getString(R.string.displacement_alarm));
        xVals.add(context.getResources().getString(R.string.power_alarm));
        xVals.add(context.getResources().getString(R.string.transaction_alarm));
        xVals.add(context.getResources().getString(R.string.temp_alarm));
        xVals.add(context.getResources().getString(R.string.open_the_door_alarm));
        // Entry order must match the label order above: x index 0 to 5 pairs each label with its
        // getter. Each count goes through getValue, so a missing or non-numeric value draws as a
        // zero bar.
        yVals.add(new BarEntry(getValue(deviceAlarmInfo.getInspectionAlarm()), 0));
        yVals.add(new BarEntry(getValue(deviceAlarmInfo.getPositionAlarm()), 1));
        yVals.add(new BarEntry(getValue(deviceAlarmInfo.getPowerAlarm()), 2));
        yVals.add(new BarEntry(getValue(deviceAlarmInfo.getQuakeAlarm()), 3));
        yVals.add(new BarEntry(getValue(deviceAlarmInfo.getTempAlarm()), 4));
        yVals.add(new BarEntry(getValue(deviceAlarmInfo.getDoorMagneticAlarm()), 5));

        // Each highlight is built from its entry's own x index and value, with the remaining
        // indices 0 for the single data set, so it lines up exactly with its bar.
        highs = new Highlight[xVals.size()];
        highs[0] = new Highlight(yVals.get(0).getXIndex(), yVals.get(0).getVal(), 0, 0);
        highs[1] = new Highlight(yVals.get(1).getXIndex(), yVals.get(1).getVal(), 0, 0);
        highs[2] = new Highlight(yVals.get(2).getXIndex(), yVals.get(2).getVal(), 0, 0);
        highs[3] = new Highlight(yVals.get(3).getXIndex(), yVals.get(3).getVal(), 0, 0);
        highs[4] = new Highlight(yVals.get(4).getXIndex(), yVals.get(4).getVal(), 0, 0);
        highs[5] = new Highlight(yVals.get(5).getXIndex(), yVals.get(5).getVal(), 0, 0);

        mChart.highlightValues(highs); // 高亮所有柱

        //set chart data
        int colors[] = new int[xVals.size()];
        // Pads the caller's list in place by copying from its start. With four colors, missing is
        // 2 and get(0) and get(1) are appended, giving six. With one color, each appended copy
        // becomes readable by the next step, so that color repeats for every bar.
        if (xVals.size() > colorRgbs.size()) {
            for (int i = 0, missing = xVals.size() - colorRgbs.size(); i < missing; i++) {
                colorRgbs.add(colorRgbs.get(i));
            }
        }
        for (int i = 0; i < xVals.size(); i++) {
            colors[i] = ColorTemplate.rgb(colorRgbs.get(i));
        }

        // When a data set already exists, its entries and labels are swapped in and the chart
        // recomputes. Its colors and styling stay as first created, because colors is only applied
        // when a new set is built.
        if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) mChart.getData().getDataSetByIndex(0);
            set1.setYVals(yVals);

            set1.setDrawValues(true);
            mChart.getData().setXVals(xVals);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            BarDataSet set = new BarDataSet(yVals, "");
            set.setColors(colors);
            set.setBarSpacePercent(60);
            // A low highlight alpha keeps the permanent highlights as a light tint over every bar
            // rather than a heavy overlay.
            set.setHighLightAlpha(30);
            set.setDrawValues(true);  //值显示
            set.setValueTextColor(context.getResources().getColor(R.color.black_66));
            set.setValueTextSize(12);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set);
            BarData data = new BarData(xVals, dataSets);

            mChart.setData(data);
        }

        mChart.setOnChartValueSelectedListener(this);
        // 动画
        mChart.animateY(600, Easing.EasingOption.EaseInSine);
        mChart.invalidate();
        // Applied again after the data is set and redrawn, so the final state has all six bars
        // highlighted against the current data.
        mChart.highlightValues(highs); // 高亮所有柱
    }

    /**
     * Float.parseFloat throws for null or non-numeric text, and both cases are caught and yield 0.
     * For example, "3" gives 3.0 and "n/a" gives 0.
     */
    private float getValue(String value) {
        float result = 0.0f;
        try {
            result = Float.parseFloat(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onValueSelected(Entry entry, int i, Highlight highlight) {
        mChart.highlightValues(highs); // 保持所有柱高亮
    }

    @Override
    public void onNothingSelected() {
        mChart.highlightValues(highs); // 保持所有柱高亮
    }
}
