package com.pelralia.coldchain.hiron.ui.fragment.data.chart;

import android.content.Context;
import android.graphics.Color;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DevicesStatistics;
import com.pelralia.coldchain.hiron.formatter.MyPercentFormatter;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * 饼状图图表管理类
 */
public class PieChartManager implements OnChartValueSelectedListener {

    /**
     * Slice colors are not taken from this table; setData builds them from the colors list it is
     * given.
     */
    private static final int[] MATERIAL_COLORS = {ColorTemplate.rgb("#FF7E56"), ColorTemplate.rgb("#3AE4BB"),
            ColorTemplate.rgb("#67CEFF"), ColorTemplate.rgb("#FFBE53"), ColorTemplate.rgb("#3B96FF")};

    /**
     * 定义图表控件变量
     */
    private PieChart mPieChart;

    /**
     * 定义Activity
     */
    private Context context;

    /**
     * 在构造method中初始化工作
     *
     * @param pieChart 图标
     */
    public PieChartManager(PieChart pieChart, Context context) {

        // Both references are held for the manager's lifetime. The context is only used to resolve
        // color resources.
        mPieChart = pieChart;
        this.context = context;
    }

    /**
     * 初始化图表设置
     */
    public void initChart() {
        // 设置手动旋转，默认可以手动旋转
        mPieChart.setRotationEnabled(true);

        // 设置初始旋转角度
        mPieChart.setRotationAngle(0);

        // Values reach the chart raw. The label text comes from the formatter set in setData,
        // which is given the total.
        mPieChart.setUsePercentValues(false);
        mPieChart.setDescription("");
        // Wide left and right offsets leave room for the value lines and labels drawn outside the
        // slices in setData.
        mPieChart.setExtraOffsets(40f, 10f, 40f, 10f);

        mPieChart.setDragDecelerationFrictionCoef(0.95f);

        mPieChart.setHighlightPerTapEnabled(true);

        // The animation starts here, before any data exists. setData only invalidates and does not
        // animate again.
        mPieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        Legend l = mPieChart.getLegend();
        l.setEnabled(true);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);

        l.setFormSize(12f); // set the size of the legend forms/shapes
        l.setFormToTextSpace(3f); // set the space between the legend form and its text
        l.setDrawInside(false);
        l.setWordWrapEnabled(false);
        l.setXEntrySpace(10f); // set the space between two legend entries on the x-axis
        l.setYEntrySpace(3f); // set the space between the legend entries on the y-axis
        l.setYOffset(10f); // set the vertical offset relative to the chart
        l.setTextSize(14f); // set the size of the legend text
        l.setTextColor(context.getResources().getColor(R.color.black_66));


        // 市县图表
        mPieChart.setDrawHoleEnabled(true);//饼图中圆圈
        mPieChart.setHoleRadius(68f); // 半径
        mPieChart.setTransparentCircleColor(Color.WHITE);//在空心圆的周围，半透明圆圈的颜色
        mPieChart.setTransparentCircleAlpha(110);//半透明圆圈的Alpha值，0=完全透明，255=不透明
        mPieChart.setHoleColor(Color.WHITE);//空心圆的颜色
        mPieChart.setDrawCenterText(false);//启用绘制中心文本，默认为真的
        mPieChart.setCenterText("Test");//获取或设置的文本位于PieChart中心
        mPieChart.setCenterTextSize(10f);//值绘制在PieChart中心文本大小
        mPieChart.setCenterTextColor(Color.RED);//值绘制在PieChart中心文本颜色
        // Slice labels are off, so names show only through the legend built from the x values in
        // setData.
        mPieChart.setDrawSliceText(false);//啟用綠製餅圖內的所有切片標籤，預設為 true
    }

    /**
     * 设置数据
     *
     * @param list
     */
    public void setData(List<DevicesStatistics> list,List<String> colors) {

        // A null list or null colors returns early and leaves the chart showing its previous data.
        if (list == null || colors == null) {
            return;
        }

        ArrayList<Entry> yValues = new ArrayList<>();// Y轴的数据集合
        ArrayList<String> xValues = new ArrayList<>();  // xVals用来表示每个饼块上的文字
         int[] mColors = new int[list.size()];

        // 颜色不够时循环补齐
        int colorCount = colors.size();
        // Pads the caller's colors list in place until it is at least as long as list, so
        // colors.get(i) below stays in range. The index is taken modulo the original size. For
        // example, colors [A,B] with 5 entries becomes [A,B,A,B,A]. colors must not be empty while
        // list has entries, because the modulo divides by its size.
        if (colorCount < list.size()) {
            for (int i = 0; i < list.size() - colorCount; i++) {
                colors.add(colors.get(i % colorCount));
            }
        }
        // Sum of all slice values, kept as an int and handed to the formatter.
        int total = 0;
        for (int i = 0; i < list.size(); i++) {
            DevicesStatistics statistics = list.get(i);
            xValues.add(statistics.getName() + "   ");
            // 饼图数据
            BarEntry barEntry = new BarEntry(statistics.getValue(), i,statistics.getName());
            yValues.add(barEntry);
            total += statistics.getValue();

        // Each entry is parsed as a hex color string, in the same form as MATERIAL_COLORS.
        mColors[i] = ColorTemplate.rgb(colors.get(i));
        }

        // y轴的集合
        PieDataSet pieDataSet = new PieDataSet(yValues, "");

        // A selected slice moves out by 5 dp.
        pieDataSet.setSelectionShift(5f);
        pieDataSet.setColors(mColors);


        // 指标线
        pieDataSet.setValueLinePart1OffsetPercentage(100.f);//指示线起点相对饼块的偏移百分比
        pieDataSet.setValueLinePart1Length(0.4f);//设置折线拐点值，占饼图半径的百分比
        pieDataSet.setValueLinePart2Length(0.3f);//设置水平线占比，占饼图半径的百分比
        pieDataSet.setValueLineWidth(1f);//设置指示线粗细
        pieDataSet.setValueLineColor(context.getResources().getColor(R.color.black_66));//设置指示线颜色
        pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData pieData=new PieData(xValues,pieDataSet);

        pieData.setDrawValues(true);//可设置成 flase 不绘制图表上的 Y 轴 value。
        pieData.setValueTextColor(context.getResources().getColor(R.color.black_66));
        pieData.setValueTextSize(12f);

        // The formatter gets the sum and slice count computed above.
        pieData.setValueFormatter(new MyPercentFormatter(total,list.size()));


        // Replaces any earlier data. Clearing highlights afterwards drops a selection that pointed
        // into the old entries.
        mPieChart.setData(pieData);

        // 记得更新后及时通知界面刷新
        mPieChart.highlightValues(null);
        mPieChart.invalidate();
    }

    /**
     * chart值选中时的回调
     *
     * @param e
     * @param h
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
    }

    /**
     * chart未选中时的回调
     */
    @Override
    public void onNothingSelected() {

    }
}
