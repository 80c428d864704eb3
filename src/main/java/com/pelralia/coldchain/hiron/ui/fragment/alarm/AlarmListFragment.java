/*
 * Shows a paged, pull-to-refresh list of alarms for one state, optionally narrowed by a day range
 * and by search text. The day range is chosen in an AlarmTabLayout. RvLoadAndRefreshManager turns
 * refresh and load-more into DeviceAlarmPresenter.loadMore calls carrying the current state,
 * search text and day range. The presenter answers through onLoad, which feeds the manager and
 * toggles the empty view. Focusing the search field opens SearchAlarmActivity rather than
 * filtering in place.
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
import com.pelralia.coldchain.hiron.data.bean.AlarmInfo;
import com.pelralia.coldchain.hiron.ui.activity.alarm.SearchAlarmActivity;
import com.pelralia.coldchain.hiron.ui.activity.device.DeviceDetailActivity;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.RvLoadAndRefreshManager;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.customize.AlarmListAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.fragment.alarm.presenter.DeviceAlarmPresenter;
import com.pelralia.coldchain.hiron.ui.fragment.alarm.view.DeviceAlarmView;
import com.pelralia.coldchain.hiron.util.CommonUtil;
import com.pelralia.coldchain.hiron.widget.AlarmTabLayout;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.MyClickListener;

import java.util.List;

public class AlarmListFragment extends BaseFragment<DeviceAlarmPresenter, DeviceAlarmView> implements DeviceAlarmView, View.OnClickListener {

    private RvLoadAndRefreshManager loadManager;
    private EmptyView empty;
    /**
     * Comes from the "state" argument, or 2 when there are no arguments. It is passed to the
     * adapter, to every loadMore call and to the search screen.
     */
    private int state;
    private com.pelralia.coldchain.hiron.widget.AlarmTabLayout spinner;
    private LinearLayout rlInspection;
    /**
     * Both day bounds use -1 for "no bound on this side"; the spinner listener sets them.
     */
    private int startDay = -1;
    private int endDay = -1;
    private TextView mCancelTv;
    /**
     * Null until the clear or cancel action sets it; in this code it is only ever set to the empty
     * string.
     */
    private String mSearchText;
    private EditText mSearchEt;

    /**
     * The state is stored in the arguments so that checkArguments can read it back when initView
     * runs.
     */
    public static AlarmListFragment newInstance(int state) {
        Bundle arg = new Bundle();
        arg.putInt("state", state);
        AlarmListFragment fragment = new AlarmListFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_alarm_list;
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        // Must run first, because state is used below by the adapter and by the load callbacks.
        checkArguments();
        rlInspection = (LinearLayout) root.findViewById(R.id.rl_inspection);
        rlInspection.setVisibility(View.VISIBLE);
        spinner = (AlarmTabLayout) root.findViewById(R.id.spinner_inspection);
        spinner.setOnItemSelectedListener(new AlarmTabLayout.OnItemSelectedListener() {
            @Override
            public void onSelected(int position) {
                // Position 0 clears the range. Position 1 means days 0 to 14, position 2 means
                // days 15 to 29, and position 3 means 30 days and up, with endDay -1 leaving it
                // open. Any other position keeps the previous range.
                switch (position) {
                    case 0:
                        startDay = -1;
                        endDay = -1;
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
                        endDay = -1;
                        break;
                }
                // Asks loadManager to refresh, so the list is reloaded with the new range.
                loadManager.startAutoRefresh();
            }
        });

        mSearchEt = (EditText) root.findViewById(R.id.et_search);
        mSearchEt.setHint(getString(R.string.search_device_hint_alarm));
        mSearchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus opens the search screen. gotoSearchActivity clears focus
                // again, so the next tap can trigger it once more.
                if (hasFocus) {
                    gotoSearchActivity();
                }
            }
        });

        mCancelTv = (TextView) root.findViewById(R.id.tv_cancel);
        mCancelTv.setVisibility(View.GONE);
        //改变search栏的背景色
        root.findViewById(R.id.ll_search_root).setBackgroundColor(getResources().getColor(R.color.gray_bg));

        ImageView clear = (ImageView) root.findViewById(R.id.iv_clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the search text to empty and reloads the list.
                mSearchText = "";
                mSearchEt.setText(mSearchText);
                search();
            }
        });

        SwipeRefreshLayout srl_layout = (SwipeRefreshLayout) root.findViewById(R.id.srl_layout);
        RecyclerView rv_message = (RecyclerView) root.findViewById(R.id.rv_message);
        rv_message.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives the same state as the requests.
        AlarmListAdapter adapter = new AlarmListAdapter(state);
        adapter.setClickListener(new MyClickListener<AlarmInfo>() {
            @Override
            public void onMyItemClick(AlarmInfo data) {
                DeviceDetailActivity.show(getActivity(), data.getAssetNumber(),true);
            }

            @Override
            public void onMyItemLongClick(AlarmInfo data) {

            }
        });
        rv_message.setAdapter(adapter);
        empty = (EmptyView) root.findViewById(R.id.empty);
        empty.setVisibility(View.GONE);
        // onLoadMore passes isNew false and onFresh passes true; onLoad uses that flag to choose
        // between finishLoadMore and finishRefresh.
        loadManager = new RvLoadAndRefreshManager(srl_layout, rv_message) {
            @Override
            public void onLoadMore() {
                mPresenter.loadMore(AlarmListFragment.this, mSearchText, state, false, startDay, endDay);
            }

            @Override
            public void onFresh() {
                mPresenter.loadMore(AlarmListFragment.this, mSearchText, state, true, startDay, endDay);
            }
        };
        loadManager.startAutoRefresh();
        // Fills the spinner counts from the cached statistic; refreshColor ignores null.
        refreshColor(InspectStatistic.Companion.getInspectStatistic());
    }

    private void gotoSearchActivity() {
        mSearchEt.clearFocus();
        CommonUtil.hideSoftInput(mSearchEt);

        // Opens the search screen with an empty query and the current state.
        SearchAlarmActivity.show(getActivity(), "", state);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes every time the fragment starts, on top of the refresh in initView, so
        // returning from another screen reloads the list.
        loadManager.startAutoRefresh();
    }

    @Override
    protected DeviceAlarmPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new DeviceAlarmPresenter();
    }

    @Override
    protected DeviceAlarmView getMyView() {
        return this;
    }

    private void checkArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            state = bundle.getInt("state");
        } else {
            state = 2;
        }
    }

    @Override
    public void onLoad(List<AlarmInfo> infoList, boolean isNew, String emptyHint) {
        if (isNew) {
            loadManager.finishRefresh(infoList);
        } else {
            loadManager.finishLoadMore(infoList);
        }
        // Runs after the manager has the new items, so getCount in showEmpty already includes
        // them.
        showEmpty(emptyHint);
    }

    @Override
    public void refreshColor(InspectStatistic data) {
        if (data != null) {
            // Passes the four counts to the spinner in green, yellow, red, black order.
            spinner.setColorNumber(data.getGreen(), data.getYellow(), data.getRed(), data.getBlack());
        }
    }

    private void showEmpty(String hint) {
        // A null or empty hint keeps the previous hint. The empty view is shown only when the
        // manager holds no items.
        if (!TextUtils.isEmpty(hint))
            empty.setHint(hint);
        empty.setVisibility(loadManager.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_cancel) {
            mSearchEt.setText("");
            mSearchText = "";
            search();
        }
    }

    private void search() {
        // Clears focus and hides the keyboard before reloading with the current mSearchText.
        mSearchEt.clearFocus();
        CommonUtil.hideSoftInput(mSearchEt);

        loadManager.startAutoRefresh();
    }
}
