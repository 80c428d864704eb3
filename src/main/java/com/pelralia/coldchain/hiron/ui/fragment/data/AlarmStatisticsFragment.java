/*
 * Shows alarm counts as a bar chart for a day, week or month period, switched by three tab views.
 * On start, showType(1) asks the presenter for chart colors. onLoadColors then requests the
 * current period, and onLoad stores each reply in that period's cache and draws it. Switching back
 * to a period reuses its cache, and onDestroyView clears all three caches. setData shows the empty
 * view instead of the chart when data is null or all six alarm counts parse to zero.
 */
package com.pelralia.coldchain.hiron.ui.fragment.data;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DeviceAlarmInfo;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.fragment.data.presenter.AlarmStatisticsPresenter;
import com.pelralia.coldchain.hiron.ui.fragment.data.view.AlarmStatisticsView;
import com.pelralia.coldchain.hiron.util.ViewAnimationUtil;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.chart.BarChartManager;
import com.github.mikephil.charting.charts.BarChart;

import java.util.List;

public class AlarmStatisticsFragment extends BaseFragment<AlarmStatisticsPresenter, AlarmStatisticsView> implements AlarmStatisticsView, View.OnClickListener {

    /**
     * Period tabs; their selected state is kept in step with nowType by showType.
     */
    private View day, week, month;


    private BarChart barChart;

    private EmptyView empty;
    private RelativeLayout barChartItem;

    //颜色数据
    private List<String> colorData;
    //图表封装
    private BarChartManager barChartManager;

    /**
     * Per-period caches, where null means not loaded yet; only onLoad fills them.
     */
    private DeviceAlarmInfo dayList, weekList, monthList;
    // 1 = 日, 2 = 周, 3 = 月
    private int nowType;

    public static AlarmStatisticsFragment newInstance() {
        AlarmStatisticsFragment fragment = new AlarmStatisticsFragment();
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_device_alarm_statistics;
    }


    @Override
    protected AlarmStatisticsPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new AlarmStatisticsPresenter();
    }

    @Override
    protected AlarmStatisticsView getMyView() {
        return this;
    }

    /**
     * showType(1) runs last because it reads the tab views and, through setData, the empty view,
     * chart and chart manager assigned above.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        day = view.findViewById(R.id.tv_day);
        week = view.findViewById(R.id.tv_week);
        month = view.findViewById(R.id.tv_month);
        day.setOnClickListener(this);
        week.setOnClickListener(this);
        month.setOnClickListener(this);
        barChartItem = (RelativeLayout) view.findViewById(R.id.bar_chart_item);
        empty = (EmptyView) view.findViewById(R.id.empty);
        empty.setVisibility(View.GONE);
        barChart = (BarChart) view.findViewById(R.id.bar_chart);
        //图表封装
        barChartManager = new BarChartManager(barChart);
        barChartManager.initChart();
        showType(1);

    }

    /**
     * The first call only fetches colors, and onLoadColors then requests the selected period's
     * data. Later calls use the cached period or request it.
     */
    private void showType(int type) {
        nowType = type;
        day.setSelected(nowType == 1);
        week.setSelected(nowType == 2);
        month.setSelected(nowType == 3);
        // colorData stays null until onLoadColors runs, so no period data is requested before
        // colors are known.
        if (colorData == null) {
            mPresenter.loadColors(this);
        } else {
            switch (nowType) {
                case 1:
                    showRrLoadData(dayList, nowType);
                    break;
                case 2:
                    showRrLoadData(weekList, nowType);
                    break;
                case 3:
                    showRrLoadData(monthList, nowType);
                    break;
            }
        }
    }


    /**
     * On a cache miss, the request is sent and setData(null) shows the empty view until the reply
     * arrives.
     */
    private void showRrLoadData(DeviceAlarmInfo list, int type) {
        if (list == null) {
            mPresenter.loadData(this, type);
            setData(null);
        } else {
            setData(list);
        }
    }

    /**
     * A reply for the current period replaces its cache and redraws. For example, tapping week
     * while the day request is pending sets nowType to 2, so the day reply is dropped and dayList
     * stays null.
     */
    @Override
    public void onLoad(DeviceAlarmInfo list, int type) {
        // The reply of a period left before it arrived is dropped; that period loads again when shown.
        if (type != nowType) {
            return;
        }
        switch (nowType) {
            case 1:
                dayList = list;
                setData(dayList);
                break;
            case 2:
                weekList = list;
                setData(weekList);
                break;
            case 3:
                monthList = list;
                setData(monthList);
                break;
        }
    }

    @Override
    public void onLoadColors(List<String> list) {
        // Colors are stored before data is requested so setData can pass them to the chart
        // manager.
        colorData = list;
        //加载数据
        mPresenter.loadData(this, nowType);
    }

    /**
     * Plays the click animation, then maps the tapped view's id to period 1, 2 or 3.
     */
    @Override
    public void onClick(View v) {
        ViewAnimationUtil.clickAnim(v, null);
        switch (v.getId()) {
            case R.id.tv_day:
                checkType(1);
                break;
            case R.id.tv_week:
                checkType(2);
                break;
            case R.id.tv_month:
                checkType(3);
                break;
        }
    }

    /**
     * Tapping the already selected tab does nothing, so no repeat request is sent.
     */
    private void checkType(int type) {
        if (nowType == type) {
            return;
        }
        showType(type);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the period caches are cleared and colorData is kept, so a recreated view skips the
        // color load and requests day data again.
        dayList = weekList = monthList = null;
    }

    /**
     * The chart is shown only when at least one of the six counts is nonzero. For example, all
     * counts "0", or all null, give 0 from getValue and show the empty view.
     */
    private void setData(DeviceAlarmInfo data) {
        if (data != null) {
            //设置数据 判断数据 是判断数据源是否都是全0
            if (getValue(data.getPowerAlarm()) != 0 || getValue(data.getQuakeAlarm()) != 0 ||
                    getValue(data.getDoorMagneticAlarm()) != 0 || getValue(data.getTempAlarm()) != 0 ||
                    getValue(data.getPositionAlarm()) != 0 || getValue(data.getInspectionAlarm()) != 0) {
                this.empty.setVisibility(View.GONE);
                barChart.setVisibility(View.VISIBLE);
                barChartManager.setData(getContext(), data, colorData);
            } else {
                this.empty.setVisibility(View.VISIBLE);
                barChart.setVisibility(View.GONE);
            }
        } else {
            this.empty.setVisibility(View.VISIBLE);
            barChart.setVisibility(View.GONE);
        }
    }

    /**
     * Parses with Float.parseFloat. A null string throws NullPointerException and unparsable text
     * throws NumberFormatException, and both are caught and give 0. For example, "3" gives 3.0 and
     * "abc" gives 0.
     */
    private float getValue(String str) {
        float data = 0;
        try {
            data = Float.parseFloat(str);
        } catch (Exception e) {
            e.printStackTrace();

            return data;
        }
        return data;
    }

}
