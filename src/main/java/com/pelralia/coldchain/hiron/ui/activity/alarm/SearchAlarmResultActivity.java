/*
 * Shows alarm search results in a pull-to-refresh, load-more list and hands all paging to
 * DeviceAlarmPresenter. The alarm state comes from the launching intent, defaults to 2 and stays
 * fixed for the screen's life; it sets the adapter's mode and is sent with every load request
 * along with the current query text. Focusing the search box swaps back to SearchAlarmActivity
 * with the same query and state, while the clear icon blanks the query and reloads. Pages come
 * back through onLoad, which feeds the load manager and then toggles the empty view.
 */
package com.pelralia.coldchain.hiron.ui.activity.alarm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.InspectStatistic;
import com.pelralia.coldchain.hiron.data.bean.AlarmInfo;
import com.pelralia.coldchain.hiron.ui.activity.common.SearchActivity;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.RvLoadAndRefreshManager;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.customize.AlarmListAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.fragment.alarm.presenter.DeviceAlarmPresenter;
import com.pelralia.coldchain.hiron.ui.fragment.alarm.view.DeviceAlarmView;
import com.pelralia.coldchain.hiron.util.CommonUtil;
import com.pelralia.coldchain.hiron.widget.EmptyView;

import java.util.List;

public class SearchAlarmResultActivity extends BaseActivity<DeviceAlarmPresenter, DeviceAlarmView> implements DeviceAlarmView {

    private EditText mSearchEt;
    private String mSearchText;
    private int state;
    private RvLoadAndRefreshManager loadManager;
    private EmptyView empty;

    public static void show(Context context, String searchContent, int state){
        if (context == null){
            return;
        }
        Intent intent = new Intent(context, SearchAlarmResultActivity.class);
        intent.putExtra("searchText", searchContent);
        intent.putExtra("state", state);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Must run before the adapter is built below, because AlarmListAdapter and every load
        // request read state.
        checkArguments();
        mSearchEt = findViewById(R.id.et_search);
        mSearchEt.setHint(getString(R.string.search_device_hint));
        // The box is not edited in place: as soon as it gains focus, this screen hands off to the
        // search-entry screen.
        mSearchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){
                    gotoSearchActivity();
                }
            }
        });


        Intent intent = getIntent();
        if (intent != null){
            mSearchText = SearchActivity.getSearchText(intent);
            mSearchEt.setText(mSearchText);
        }

        ImageView mClear = findViewById(R.id.iv_clear);
        mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The query becomes an empty string rather than null, so the reload started by
                // search() sends an empty query.
                mSearchText = "";
                mSearchEt.setText(mSearchText);
                search();
            }
        });

        SwipeRefreshLayout refreshLayout = findViewById(R.id.srl_layout);
        RecyclerView recyclerView = findViewById(R.id.rv_message);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new AlarmListAdapter(state));

        empty = findViewById(R.id.empty);
        empty.setHint(getString(R.string.no_search_alarm_desc));
        empty.setVisibility(View.GONE);
        // Both callbacks call the same presenter method; the boolean picks a refresh (true) or the
        // next page (false), and the two -1 arguments are passed as they are.
        loadManager = new RvLoadAndRefreshManager(refreshLayout, recyclerView) {
            @Override
            public void onLoadMore() {
                mPresenter.loadMore(SearchAlarmResultActivity.this, mSearchText, state, false, -1, -1);
            }

            @Override
            public void onFresh() {
                mPresenter.loadMore(SearchAlarmResultActivity.this, mSearchText, state, true, -1, -1);
            }
        };
        // Starts the first load as soon as the views are set up.
        loadManager.startAutoRefresh();
    }

    /**
     * Falls back to state 2 both when there is no intent and when the extra is missing.
     */
    private void checkArguments(){
        Intent intent = getIntent();
        if (intent == null){
            state = 2;
        }else{
            state = intent.getIntExtra("state", 2);
        }
    }

    private void gotoSearchActivity() {
        mSearchEt.clearFocus();
        CommonUtil.hideSoftInput(mSearchEt);
        SearchAlarmActivity.show(this, mSearchText, state);
        onBackPressed();
    }

    @Override
    protected DeviceAlarmPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new DeviceAlarmPresenter();
    }

    @Override
    protected DeviceAlarmView getView() {
        return this;
    }

    /**
     * The refresh flag echoes the one the load was requested with, so the page is routed to
     * finishRefresh or finishLoadMore to match.
     */
    @Override
    public void onLoad(List<AlarmInfo> alarmList, boolean refresh, String msg) {
        if (refresh){
            loadManager.finishRefresh(alarmList);
        }else{
            loadManager.finishLoadMore(alarmList);
        }

        showEmpty(msg);
    }

    /**
     * A non-empty message replaces the default empty hint set in initView. Visibility then depends
     * only on whether the manager holds any items, so a failed page load on a non-empty list keeps
     * the list showing.
     */
    private void showEmpty(String msg) {
        if (!TextUtils.isEmpty(msg)){
            empty.setHint(msg);
        }
        empty.setVisibility(loadManager.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void refreshColor(InspectStatistic in) {

    }

    /**
     * Drops focus and hides the keyboard, then restarts loading through the manager's auto refresh
     * using the current mSearchText.
     */
    private void search() {
        mSearchEt.clearFocus();
        CommonUtil.hideSoftInput(mSearchEt);
        loadManager.startAutoRefresh();
    }
}
