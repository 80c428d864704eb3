/*
 * Draws a line chart of a device's temperature readings over a day, week or month range, and shows
 * the time and value at the point where a scroll stops. The device's terminal serial comes from
 * DeviceDetailActivity or from a DeviceInfo message on the device bus. showType picks the range,
 * and showRrLoadData either redraws a cached list or asks TempPresenter to load one. Loaded lists
 * come back through onLoad, which caches them per range in dayList, weekList or monthList. A new
 * device clears all three caches, so every range is reloaded for the new serial.
 */
package com.pelralia.coldchain.hiron.ui.fragment.device.state;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.Temperature;
import com.pelralia.coldchain.hiron.data.bean.device.DeviceInfo;
import com.pelralia.coldchain.hiron.event.EventBusFactory;
import com.pelralia.coldchain.hiron.event.MessageEvent;
import com.pelralia.coldchain.hiron.ui.activity.device.DeviceDetailActivity;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.fragment.device.presenter.TempPresenter;
import com.pelralia.coldchain.hiron.ui.fragment.device.view.TempView;
import com.pelralia.coldchain.hiron.util.TextUtil;
import com.pelralia.coldchain.hiron.util.ViewAnimationUtil;
import com.pelralia.coldchain.hiron.widget.MyChartView;
import com.pelralia.coldchain.hiron.widget.chart.LineChartManager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TemperatureFragment extends BaseFragment<TempPresenter, TempView> implements TempView, View.OnClickListener {

    private TextView lastTime;
    private LineChartManager chartManager;
    private String terminalLsn = "";
    private View day;
    private View week;
    private View month;
    int nowType;//1-day;2-week;4-month;
    /**
     * A null list means this range has not been loaded for the current serial; a non-null list is
     * redrawn without another request.
     */
    private List<Temperature> dayList;
    private List<Temperature> weekList;
    private List<Temperature> monthList;

    public static TemperatureFragment newInstance() {
        return new TemperatureFragment();
    }



    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        day = view.findViewById(R.id.tv_day);
        week = view.findViewById(R.id.tv_week);
        month = view.findViewById(R.id.tv_month);
        lastTime = (TextView) view.findViewById(R.id.tv_last_time);

        day.setOnClickListener(this);
        week.setOnClickListener(this);
        month.setOnClickListener(this);

        //根据挂载activity获得设备数据，进而确定设备ID，如果ID有效，则获得数据

        chartManager = new LineChartManager((MyChartView) view.findViewById(R.id.line_chart));
        // position indexes the list of the range shown when the scroll ended, so the text under
        // the chart follows the selected tab.
        chartManager.setScrollListener(new LineChartManager.OnScrollEndListener() {
            @Override
            public void onScrollEnd(int position) {
                switch (nowType){
                    case 1:
                        showLastDate(dayList,position);
                        break;
                    case 2:
                        showLastDate(weekList,position);
                        break;
                    case 4:
                        showLastDate(monthList,position);
                        break;
                }
            }
        });
        // Registration can replay a sticky DeviceInfo and run showType, so the tab views and
        // chartManager must be set up before this line.
        EventBusFactory.getDeviceBus().register(this);

        DeviceDetailActivity activity = (DeviceDetailActivity) getActivity();
        if (activity != null) {
            DeviceInfo info = activity.getDeviceInfo();
            if (info != null) {
                terminalLsn = info.getTerminalSN();
            }
        }
        // Day is the default range; with an empty serial the tab is selected but nothing is
        // loaded.
        showType(1);
    }

    private void showLastDate(List<Temperature> list,int position){
        try {
            String temp;
            // A reading of -127 is displayed as "E0" rather than as a number.
            if(list.get(position).getTemp() == -127){
                temp = "E0";
            }else{
                // The value is formatted with one decimal and grouping, so 1234.56 becomes
                // "1,234.6" and then gets the unit from resources; a reading that formats to
                // exactly "0.0" is shown as "-".
                temp = new DecimalFormat("###,###,###,##0.0").format(list.get(position).getTemp());
                if(temp.equals("0.0")){
                    temp = "-";
                }else{
                    temp += getResources().getString(R.string.temp_unit);
                }
            }
            lastTime.setText(new SimpleDateFormat(getResources().getString(R.string.date_format_temp), Locale.getDefault()).format(new Date(list.get(position).getTime())) + " " + temp);
        } catch (Exception e) {
            e.printStackTrace();
            //列表为空或位置越界时清空显示
            lastTime.setText("");
        }
    }

    /**
     * Tab selection is updated first, so the highlight changes even when no serial is known and
     * nothing is fetched.
     */
    private void showType(int showTag) {
        Log.i("GifHeaderParser", "showTag = " + showTag);
        this.nowType = showTag;
        day.setSelected(nowType == 1);
        week.setSelected(nowType == 2);
        month.setSelected(nowType == 4);

        if (!TextUtil.isNull(terminalLsn)) {
            switch (nowType) {
                case 1:
                    showRrLoadData(dayList,  1);
                    break;
                case 2:
                    showRrLoadData(weekList,  2);
                    break;
                case 4:
                    showRrLoadData(monthList,  4);
                    break;
            }
        }
    }

    /**
     * The presenter gets this fragment as its view and answers through onLoad.
     */
    private void showRrLoadData(List<Temperature> list, int type) {
        if (list == null) {
            mPresenter.loadTempList(this, terminalLsn, type);
        } else {
            chartManager.setData(list, type);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_temp_chart;
    }

    @Override
    protected TempPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new TempPresenter();
    }

    @Override
    protected TempView getMyView() {
        return this;
    }


    @Override
    public void onLoad(List<Temperature> list, int type) {
        switch (type) {
            case 1:
                dayList = list;
                chartManager.setData(dayList, type);
                break;
            case 2:
                weekList = list;
                chartManager.setData(weekList, type);
                break;
            case 4:
                monthList = list;
                chartManager.setData(monthList, type);
                break;
        }
    }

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
                checkType(4);
                break;
        }
    }

    private void checkType(int type) {
        // A tap on the tab that is already selected is ignored, so nothing is redrawn or reloaded.
        if (nowType != type) {
            showType(type);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event != null && event.getMessage() != null) {
            if (event.getMessage() instanceof DeviceInfo) {
                if (event.getMessage() instanceof DeviceInfo) {
                    // Dropping the cached lists makes showType and later tab changes fetch again
                    // for the new serial.
                    terminalLsn = ((DeviceInfo) event.getMessage()).getTerminalSN();
                    dayList = null;
                    weekList = null;
                    monthList = null;
                    showType(1);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        EventBusFactory.getDeviceBus().unregister(this);
        super.onDestroyView();
        // Clearing and nulling the lists releases their contents, so a rebuilt view fetches fresh
        // data.
        if(dayList != null){
            dayList.clear();
        }
        if(weekList != null){
            weekList.clear();
        }
        if(monthList != null){
            monthList.clear();
        }
        dayList = null;
        weekList = null;
        monthList = null;
    }
}
