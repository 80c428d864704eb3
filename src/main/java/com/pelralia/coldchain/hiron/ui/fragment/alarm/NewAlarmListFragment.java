/*
 * Shows a pull-to-refresh, paged list of freezer devices in the alarm section, filtered by a
 * tab-chosen pair of day values and a search keyword. initView reads the "state" argument, wires
 * the tab layout, search box and RecyclerView, and then builds an RvLoadAndRefreshManager whose
 * refresh and load-more callbacks both call NewDeviceAlarmPresenter.loadMore. The presenter
 * answers through onLoad, which hands the rows to the manager and updates the empty view, and
 * through refreshColor, which sets the tab counts. startDay, endDay and mSearchText are shared
 * state read when each request is made, so they must be set before startAutoRefresh is called.
 */
package com.pelralia.coldchain.hiron.ui.fragment.alarm;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.InspectStatistic;
import com.pelralia.coldchain.hiron.data.bean.device.FreezerDevice;
import com.pelralia.coldchain.hiron.ui.activity.device.DeviceDetailActivity;
import com.pelralia.coldchain.hiron.ui.activity.device.SearchDeviceActivity;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.RvLoadAndRefreshManager;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.customize.NewAlarmListAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.fragment.alarm.presenter.NewDeviceAlarmPresenter;
import com.pelralia.coldchain.hiron.ui.fragment.alarm.view.NewDeviceAlarmView;
import com.pelralia.coldchain.hiron.util.CommonUtil;
import com.pelralia.coldchain.hiron.widget.AlarmTabLayout;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.MyClickListener;

import java.util.List;

/**
 * Acts as its own NewDeviceAlarmView, which is why getMyView returns this and the presenter can
 * call back into onLoad and refreshColor.
 */
public class NewAlarmListFragment extends BaseFragment<NewDeviceAlarmPresenter, NewDeviceAlarmView>
        implements NewDeviceAlarmView, View.OnClickListener {

    private AlarmTabLayout spinner;
    private EmptyView empty;
    // 巡检状态
    private LinearLayout rlInspection;
    // 轻点搜索单独出来的 搜索框
    private EditText mSearchEt;
    /**
     * Keyword sent with every presenter request; this class only ever assigns it the empty string,
     * so before the first clear it is null.
     */
    private String mSearchText;
    // 右边取消
    private TextView mCancelTv;
    // 页面展示的报警类型
    private int state;

    // 一开始设置为0,0
    private int startDay = 0;
    /**
     * The startDay/endDay pair is sent unchanged with each request and is replaced only by a tab
     * selection.
     */
    private int endDay = 0;

    private RvLoadAndRefreshManager loadManager;

    /**
     * Storing state in the arguments Bundle rather than a field lets checkArguments read it back
     * in initView, even after the system recreates the fragment.
     */
    public static NewAlarmListFragment newInstance(int state) {
        Bundle args = new Bundle();
        args.putInt("state", state);
        NewAlarmListFragment fragment = new NewAlarmListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_alarm_list;
    }

    @Override
    protected NewDeviceAlarmView getMyView() {
        return this;
    }

    @Override
    protected void initView(View mRootView, Bundle savedInstanceState) {
        // Must run before the adapter is built below, because the NewAlarmListAdapter constructor
        // takes state.
        checkArguments();
        rlInspection = (LinearLayout) mRootView.findViewById(R.id.rl_inspection);
        rlInspection.setVisibility(View.VISIBLE);
        spinner = (AlarmTabLayout) mRootView.findViewById(R.id.spinner_inspection);
        spinner.setOnItemSelectedListener(new AlarmTabLayout.OnItemSelectedListener() {
            @Override
            public void onSelected(int position) {
                // 按选中的标签设置查询的天数区间
                switch (position) {
                    case 0:
                        startDay = 0;
                        endDay = 0;
                        break;
                    case 1:
                        startDay = 0;
                        endDay = 14;
                        break;
                    case 2:
                        startDay = 15;
                        endDay = 29;
                        break;
                    case 3:
                        startDay = 30;
                        endDay = 0;
                        break;
                    case 4:
                        startDay = -1;
                        endDay = -1;
                        break;
                    default:
                        break;
                }
                // A position outside 0..4 keeps the previous pair but still reloads; for example
                // position 2 sets 15/29 and onFresh then asks for page 1 with those values, so the
                // list is replaced rather than appended to.
                loadManager.startAutoRefresh();
            }
        });
        // 搜索
        mSearchEt = (EditText) mRootView.findViewById(R.id.et_search);
        mSearchEt.setHint(getString(R.string.search_device_hint));
        // Typing never happens in this box: as soon as it gains focus, gotoSearchActivity opens
        // the separate search screen.
        mSearchEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // 获取到焦点时清除焦点并跳转到搜索页面
                gotoSearchActivity();
            }
        });
        mCancelTv = (TextView) mRootView.findViewById(R.id.tv_cancel);
        mCancelTv.setVisibility(View.GONE);

        mRootView.findViewById(R.id.ll_search_root)
                .setBackgroundColor(getResources().getColor(R.color.gray_bg));
        ((ImageView) mRootView.findViewById(R.id.iv_clear)).setOnClickListener(view -> {
            // The clear icon empties the keyword and reloads page 1 without it.
            mSearchText = "";
            mSearchEt.setText(mSearchText);
            search();
        });

        SwipeRefreshLayout srLayout = mRootView.findViewById(R.id.srl_layout);
        RecyclerView rv = mRootView.findViewById(R.id.rv_message);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        NewAlarmListAdapter alarmAdapter = new NewAlarmListAdapter(state);
        // A tap opens DeviceDetailActivity for the row's asset number; a long press does nothing.
        alarmAdapter.setClickListener(new MyClickListener<FreezerDevice>() {
            @Override
            public void onMyItemClick(FreezerDevice deviceInfo) {
                DeviceDetailActivity.show(getActivity(), deviceInfo.getAssetNumber(), true);

            }

            @Override
            public void onMyItemLongClick(FreezerDevice deviceInfo) {

            }
        });
        rv.setAdapter(alarmAdapter);
        empty = mRootView.findViewById(R.id.empty);
        empty.setVisibility(View.GONE);
        // onFresh asks the presenter for page 1 (isRefresh true) and onLoadMore asks for its
        // stored next page; both read the fields at call time, so tab and search changes apply to
        // the next request.
        loadManager = new RvLoadAndRefreshManager(srLayout, rv) {
            @Override
            public void onLoadMore() {
                mPresenter.loadMore(NewAlarmListFragment.this, mSearchText, startDay, endDay, false);
            }

            @Override
            public void onFresh() {
                mPresenter.loadMore(NewAlarmListFragment.this, mSearchText, startDay, endDay, true);
            }
        };
        // Starts the first load as soon as the views are wired.
        loadManager.startAutoRefresh();

        // Colours the tabs from the cached statistic; refreshColor ignores null, so the tabs stay
        // unset when nothing is cached.
        refreshColor(InspectStatistic.Companion.getInspectStatistic());
    }

    private void gotoSearchActivity() {
        // Clearing focus lets a later tap gain focus again and fire the listener once more; the
        // keyboard is hidden before the search screen opens with an empty keyword.
        mSearchEt.clearFocus();
        CommonUtil.hideSoftInput(mSearchEt);

        SearchDeviceActivity.show(getActivity(), "");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads page 1 every time the fragment starts, for example on return from the detail or
        // search screen.
        loadManager.startAutoRefresh();
    }

    @Override
    protected NewDeviceAlarmPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new NewDeviceAlarmPresenter();
    }

    private void checkArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle.getInt gives 0 if the key is missing.
            state = arguments.getInt("state");
        } else {
            state = 2;
        }
    }

    @Override
    public void onLoad(List<FreezerDevice> list, boolean isRefresh, String code) {
        // On failure the presenter passes a null list plus a message, and the manager still
        // finishes the pending refresh or load-more so its indicator stops.
        if (isRefresh) {
            loadManager.finishRefresh(list);
        } else {
            loadManager.finishLoadMore(list);
        }
        showEmpty(code);
    }

    @Override
    public void refreshColor(InspectStatistic inspectStatistic) {
        if (inspectStatistic != null) {
            spinner.setColorNumber(inspectStatistic.getGreen(), inspectStatistic.getYellow(), inspectStatistic.getRed(),inspectStatistic.getBlack());
        }

    }

    private void showEmpty(String code) {
        // An empty code, which every successful load passes, leaves the hint from an earlier error
        // in place.
        if (!TextUtils.isEmpty(code)) {
            // 显示错误提示
            empty.setHint(code);
        }
        // Visibility depends on the manager's total count, not on this response: a load-more that
        // fails after 20 rows keeps the empty view hidden, so its message is not seen.
        empty.setVisibility(loadManager.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Only tv_cancel is handled; it resets the keyword and reloads like the clear icon.
        if (R.id.tv_cancel == view.getId()) {
            mSearchEt.setText("");
            mSearchText = "";
            search();
        }
    }

    /**
     * Hides the keyboard and reloads from page 1 with the current mSearchText.
     */
    private void search() {
        mSearchEt.clearFocus();
        CommonUtil.hideSoftInput(mSearchEt);
        loadManager.startAutoRefresh();
    }

}
