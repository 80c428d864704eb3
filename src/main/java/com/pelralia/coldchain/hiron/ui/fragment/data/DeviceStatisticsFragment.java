/*
 * Shows device statistics in four tabs: area (0), device state (1), device model (2) and client
 * (3). Tabs 0 and 3 fill a list with a total, and tabs 1 and 2 fill pie charts. The presenter's
 * callbacks store each dataset in a field, and showData always draws the tab in nowType from those
 * fields. showType switches the tab and requests only data that is not stored yet. Chart data is
 * requested after the colour list, through onLoadColors. The client tab also has a search box, and
 * initView opens on that tab.
 */
package com.pelralia.coldchain.hiron.ui.fragment.data;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DeviceDataList;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DevicesAreaData;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DevicesAreaDataItem;
import com.pelralia.coldchain.hiron.ui.activity.data.DevicelistInspectionActivity;
import com.pelralia.coldchain.hiron.ui.adapter.DeviceStatisticsAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.fragment.data.chart.PieChartManager;
import com.pelralia.coldchain.hiron.ui.fragment.data.presenter.DataStatisticsPresenter;
import com.pelralia.coldchain.hiron.ui.fragment.data.view.DataStatisticsView;
import com.pelralia.coldchain.hiron.util.CommonUtil;
import com.pelralia.coldchain.hiron.util.ViewAnimationUtil;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.ItemInputSearch2.ItemInputSearch2;
import com.pelralia.coldchain.hiron.widget.MyClickListener;
import com.github.mikephil.charting.charts.PieChart;

import java.util.List;

/**
 * Serves as its own DataStatisticsView for the presenter and click listener for the four tab
 * views.
 */
public class DeviceStatisticsFragment extends BaseFragment<DataStatisticsPresenter, DataStatisticsView> implements DataStatisticsView, View.OnClickListener {

    private TextView sumNum;
    private DeviceStatisticsAdapter adapter;

    private View areaData,deviceState,deviceModel,clientData;
    /**
     * Current tab, 0 to 3, set only by showType; showData and the list item clicks read it.
     */
    int  nowType;
    private RelativeLayout areaItem,barChartItem;

    /**
     * Colours from loadColors, given to both pie managers with every data set.
     */
    private List<String> colorData;
    /**
     * State, model and brand chart data from one loadData response; cleared in onDestroyView.
     */
    private DeviceDataList deviceDataList;
    private PieChartManager pieChartManager_1,pieChartManager_2 ;
    private PieChart barChart_1,barChart_2;
    /**
     * Stored list data for the area and client tabs; null means not loaded yet, and the tab then
     * shows a total of 0.
     */
    private DevicesAreaData devicesAreaData,devicesClientaData;
    private ConstraintLayout barChart;
    private EmptyView empty;
    private ItemInputSearch2 mItemInputSearch;
    private View line;
    public static DeviceStatisticsFragment newInstance() {
        return new DeviceStatisticsFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_device_data_statistics;
    }

    @Override
    protected DataStatisticsView getMyView() {
        return this;
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        mItemInputSearch = (ItemInputSearch2) view.findViewById(R.id.iis_search);
        line = view.findViewById(R.id.line);
        mItemInputSearch.setIsfinish(false);
        mItemInputSearch.showNoArrow();
        // The spinner is set to index 3 without animation and then disabled, so the user cannot
        // change the option sent with client searches.
        mItemInputSearch.spinner.setSelection(3,false);
        mItemInputSearch.spinner.setEnabled(false);
        TextView searchView = (TextView) view.findViewById(R.id.tv_search);
        searchView.setVisibility(View.VISIBLE);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The suggestion list is hidden, then client data is requested again; the
                    // answer replaces the stored data through onLoadClientData.
                    mItemInputSearch.listView.setVisibility(View.GONE);
                    mPresenter.loadClientData(DeviceStatisticsFragment.this,mItemInputSearch.getSPValue());
            }
        });


        areaData = view.findViewById(R.id.area_data);
        deviceState = view.findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.device_state);
        deviceModel = view.findViewById(R.id.device_model);
        clientData = view.findViewById(R.id.client_data);
        if(CommonUtil.isIDN()){
            // On IDN builds the device-state tab is hidden, so no click can select tab 1.
            deviceState.setVisibility(View.GONE);
        }
        areaData.setOnClickListener(this);
        deviceState.setOnClickListener(this);
        deviceModel.setOnClickListener(this);
        clientData.setOnClickListener(this);


        areaItem = (RelativeLayout) view.findViewById(R.id.area_item);
        sumNum = (TextView) view.findViewById(R.id.tv_sum_num);
        RecyclerView messageList = (RecyclerView) view.findViewById(R.id.rv_message);
        messageList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DeviceStatisticsAdapter();
        messageList.setAdapter(adapter);
        adapter.setClickListener(new MyClickListener<DevicesAreaDataItem>() {
            @Override
            public void onMyItemClick(DevicesAreaDataItem item) {
                // the list shows client data on tab 3, area data otherwise
                DevicesAreaData shownData = nowType == 3 ? devicesClientaData : devicesAreaData;
                DevicelistInspectionActivity.show(getActivity(), item.getName(), shownData.getType());
            }
            @Override
            public void onMyItemLongClick(DevicesAreaDataItem item) { }
        });

        barChartItem = (RelativeLayout) view.findViewById(R.id.bar_chart_item);
        empty = (EmptyView) view.findViewById(R.id.empty);
        empty.setVisibility(View.GONE);
        barChart = (ConstraintLayout) view.findViewById(R.id.bar_chart);
        barChart_1 = (PieChart) view.findViewById(R.id.bar_chart_1);
        barChart_2 = (PieChart) view.findViewById(R.id.bar_chart_2);

        // Each manager wraps one pie chart and is set up once here, before any setData call.
        pieChartManager_1 = new PieChartManager(barChart_1, getContext());
        pieChartManager_1.initChart();
        pieChartManager_2 = new PieChartManager(barChart_2, getContext());
        pieChartManager_2.initChart();
        // Opening on tab 3 triggers the first client data request.
        showType(3);
    }

    /**
     * Each dataset is fetched while it is not cached. Area and client data are fetched when their
     * tab is selected, and chart data only once colours exist. showData then renders whatever is
     * cached, even before the response.
     */
    private void showType(int i) {
        this.nowType = i;
        // Each tab view is marked selected only when it matches the new tab, and the checks below
        // read that selection.
        areaData.setSelected(nowType == 0);
        deviceState.setSelected(nowType == 1);
        deviceModel.setSelected(nowType == 2);
        clientData.setSelected(nowType == 3);

        if(areaData.isSelected()||clientData.isSelected()){
            areaItem.setVisibility(View.VISIBLE);
            barChartItem.setVisibility(View.GONE);
            // Only the dataset of the selected list tab is requested, and only while it is still
            // null.
            if (devicesAreaData == null&&areaData.isSelected()) {
                mPresenter.loadAreaData(this);
            }
            if (devicesClientaData == null&&clientData.isSelected()) {
                mPresenter.loadClientData(this,mItemInputSearch.getSPValue());
            }

        }else{
            areaItem.setVisibility(View.GONE);
            barChartItem.setVisibility(View.VISIBLE);
            // Chart data is requested only once the colour list exists, so the pies are never
            // filled before it.
            if (colorData==null) {
                mPresenter.loadColors(this);
            } else if (deviceDataList==null) {
                mPresenter.loadData(this);
            }
        }
        // Drawing happens at once, so before a response arrives a list tab shows 0 and a chart tab
        // shows the empty view.
        showData();
    }

    private void showData() {
        // The search box and its divider are hidden by default and shown again only on tab 3.
        mItemInputSearch.setVisibility(View.GONE);

        line.setVisibility(View.GONE);
        switch (nowType){
            case 0:
                if (devicesAreaData == null) {
                    sumNum.setText("0");
                    // With no stored area data, the total reads 0 and null is passed to the
                    // adapter.
                    adapter.addData(null);
                }else {
                    // The adapter's hide flag is true when the dataset has no type.
                    adapter.hide=devicesAreaData.getType()!=null ? false:true;
                    sumNum.setText(String.valueOf(devicesAreaData.getSum()));
                    adapter.addData(devicesAreaData.getList());
                }
                break;
            case 1:
                // The empty view replaces the charts when state data is missing at any level or
                // has no entries.
                if (deviceDataList == null||
                        deviceDataList.getState()==null||
                        deviceDataList.getState().getData()==null||
                        deviceDataList.getState().getData().size()==0) {
                    empty.setVisibility(View.VISIBLE);
                    barChart.setVisibility(View.GONE);
                }else {
                    empty.setVisibility(View.GONE);
                    barChart.setVisibility(View.VISIBLE);
                    // The state tab fills only the first pie.
                    pieChartManager_1.setData(deviceDataList.getState().getData(),colorData);
                }
                break;
            case 2:
                if (deviceDataList == null||
                        deviceDataList.getModel()==null||
                        deviceDataList.getModel().getData()==null||
                        deviceDataList.getModel().getData().size()==0) {
                    empty.setVisibility(View.VISIBLE);
                    barChart.setVisibility(View.GONE);
                }else {
                    empty.setVisibility(View.GONE);
                    barChart.setVisibility(View.VISIBLE);
                    // The model tab fills the first pie with models and the second with brands,
                    // but only when brand data exists; otherwise the second pie keeps its earlier
                    // content.
                    pieChartManager_1.setData(deviceDataList.getModel().getData(),colorData);
                    if (deviceDataList.getBrand()!=null) {
                        pieChartManager_2.setData(deviceDataList.getBrand().getData(),colorData);
                    }
                }

                break;
            case 3:
                mItemInputSearch.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                if (devicesClientaData == null) {
                    sumNum.setText("0");
                    adapter.addData(null);
                }else {
                    sumNum.setText(String.valueOf(devicesClientaData.getSum()));
                    adapter.hide=devicesClientaData.getType()!=null ? false:true;
                    adapter.addData(devicesClientaData.getList());
                }
                break;

        }
    }

    /**
     * 初始化Presenter
     *
     * @return presenter
     */
    @Override
    protected DataStatisticsPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new DataStatisticsPresenter();
    }

    @Override
    public void onLoad(DeviceDataList body) {
        // The response is stored and the current tab redrawn; on a list tab the charts stay
        // untouched until a chart tab is chosen.
        this.deviceDataList = body;
        showData();
    }

    @Override
    public void onLoadColors(List<String> data) {
        // The colour callback draws nothing. It requests chart data only if none is stored, and
        // onLoad then draws it.
        this.colorData = data;
        if (deviceDataList==null){
            mPresenter.loadData(this);
        }
    }

    @Override
    public void onLoadClientData(DevicesAreaData body) {
        // Stored even if the user has left the client tab since; showData then draws the current
        // tab, and the data is shown on return.
        this.devicesClientaData = body;
        showData();
    }

    @Override
    public void onLoadAreaData(DevicesAreaData body) {
        // Same as client data: stored, then the current tab is redrawn.
        this.devicesAreaData = body;
        showData();
    }

    @Override
    public void onClick(View v) {
        // The click animation runs for every clicked view before the tab switch.
        ViewAnimationUtil.clickAnim(v ,null);
        switch (v.getId()) {
            case R.id.area_data:
                checkType(0);
                break;
            case com.pelralia.coldchain.hiron.yili_en.R.id.device_state:
                checkType(1);
                break;
            case R.id.device_model:
                checkType(2);
                break;
            case R.id.client_data:
                checkType(3);
                break;
            default:
                break;
        }
    }

    private void checkType(int i) {
        // Choosing the tab that is already shown does nothing: no new request and no redraw.
        if (nowType != i) {
            showType(i);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the chart data is cleared here. The colour, area and client fields keep their
        // values while this fragment instance lives, so a new view reuses them.
        deviceDataList=null;
    }
}
