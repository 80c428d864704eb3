/*
 * Searches inspection records by keyword and by a start/end date range, and shows them in a list
 * that supports pull-to-refresh and paging. The search action, the clear icon, the search button
 * and both date pickers all end in search(), which hides the keyboard and starts an automatic
 * refresh. The refresh manager's onFresh and onLoadMore both call the presenter's loadMore with
 * the two dates, the keyword and a refresh flag. Results come back through onLoad, which hands
 * them to the manager and then updates the empty view and the count label. The two date labels are
 * the only record of the chosen range, and the query is rebuilt from their text on every call.
 */
package com.pelralia.coldchain.hiron.ui.activity.polling;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.polling.PollingRecord;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.RvLoadAndRefreshManager;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.customize.PollingFreezerRecordAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.fragment.polling.presenter.PollingPresenter;
import com.pelralia.coldchain.hiron.ui.fragment.polling.view.PollingView;
import com.pelralia.coldchain.hiron.util.CommonUtil;
import com.pelralia.coldchain.hiron.util.DateUtil;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.MyClickListener;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PollingSearchActivity extends BaseActivity<PollingPresenter, PollingView>
        implements View.OnClickListener,PollingView{

    private EditText mSearchEt;

    /**
     * Keyword last sent to the presenter. It starts as an empty string rather than null, so paging
     * before any search sends "".
     */
    private String mSearchText = "";

    private EmptyView empty;

    /**
     * Each date label holds either a date in DateUtil.yMd form or its placeholder string
     * (begin_time1 / end_time1). The query and the picker ranges are both parsed back from this
     * text.
     */
    private TextView tvStartTime,tvEndTime,tvCount;
    /**
     * A new picker is built on every label click. The field keeps only the latest one, so a picker
     * that is still showing can be dismissed first.
     */
    private TimePickerView startTimePickerView,endTimePickerView;

    private RvLoadAndRefreshManager loadManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_polling_search;
    }

    @Override
    protected PollingView getView() {
        return this;
    }

    @Override
    protected PollingPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new PollingPresenter();
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        tvStartTime= (TextView) findViewById(R.id.start_time);
        tvEndTime= (TextView) findViewById(R.id.end_time);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        mSearchEt = (EditText) findViewById(R.id.et_search);
        mSearchEt.setHint(getString(R.string.search_polling_hint));
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action runs a query. Returning false leaves the key event
                // unconsumed, so the default editor handling still runs.
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mSearchText = mSearchEt.getText().toString().trim();
                    search();
                }
                return false;
            }
        });
        ImageView ivClear = (ImageView) findViewById(R.id.iv_clear);
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both the field and the stored keyword before refreshing. onFresh reads
                // the field again anyway, so the two stay in step.
                mSearchText = "";
                mSearchEt.setText(mSearchText);
                search();
            }
        });
        TextView tvSearch = (TextView) findViewById(R.id.tv_search);
        tvSearch.setVisibility(View.VISIBLE);
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchText = mSearchEt.getText().toString().trim();
                search();
            }
        });

        empty = (EmptyView) findViewById(R.id.empty);
        empty.setVisibility(View.GONE);
        tvCount= (TextView) findViewById(R.id.itv_number);
        // The count shows 0 until the first onLoad replaces it with the count the presenter
        // reports.
        tvCount.setText((getString(R.string.inspection_count)+0));

        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_layout);
        RecyclerView outletsRecyclerView = (RecyclerView) findViewById(R.id.rv_message);
        outletsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        PollingFreezerRecordAdapter adapter = new PollingFreezerRecordAdapter();
        adapter.setClickListener(new MyClickListener<PollingRecord>() {
            @Override
            public void onMyItemClick(PollingRecord data) {
                // Opens the detail screen for the tapped record, keyed only by its id.
                PollingFreezerDetailActivity.show(PollingSearchActivity.this, data.getId());
            }
            
            @Override
            public void onMyItemLongClick(PollingRecord data) {
            }
        });
        outletsRecyclerView.setAdapter(adapter);
        // onFresh reads the keyword from mSearchEt and keeps it in mSearchText. Paging uses
        // mSearchText, so later pages follow the keyword of the last refresh.
        loadManager = new RvLoadAndRefreshManager(refreshLayout, outletsRecyclerView) {
            // Paging reuses the keyword stored by the last refresh, but reads the dates live from
            // the labels. A label still showing its placeholder is sent as "", and dots become
            // dashes, so "2018.03.05" is sent as "2018-03-05". The false flag marks a next-page
            // load.
            @Override
            public void onLoadMore() {
                mPresenter.loadMore(PollingSearchActivity.this,
                        tvStartTime.getText().toString().equals(getString(R.string.begin_time1))?"":tvStartTime.getText().toString().replaceAll("\\.", "-"),
                        tvEndTime.getText().toString().equals(getString(R.string.end_time1))?"":tvEndTime.getText().toString().replaceAll("\\.","-"),
                        mSearchText,
                        false);
            }

            @Override
            public void onFresh() {
                mSearchText = mSearchEt.getText().toString().trim();
                // Same query as onLoadMore but with true, so onLoad replaces the list instead of
                // appending to it.
                mPresenter.loadMore(PollingSearchActivity.this,
                        tvStartTime.getText().toString().equals(getString(R.string.begin_time1))?"":tvStartTime.getText().toString().replaceAll("\\.", "-"),
                        tvEndTime.getText().toString().equals(getString(R.string.end_time1))?"":tvEndTime.getText().toString().replaceAll("\\.","-"),
                        mSearchText,
                        true);
            }
        };

    }

    /**
     * Each branch bounds its picker by the other label, so a chosen start cannot be after the end
     * and an end cannot be before the start.
     */
    @Override
    public void onClick(final View v) {
        int id = v.getId();
        if (id == R.id.end_time) {
                // The picker opens on today unless the label parses as a yMd date. A parse failure
                // is only printed, and today is kept.
                Calendar selectedDate = Calendar.getInstance();
                String endTime = tvEndTime.getText().toString();
                if (!TextUtils.isEmpty(endTime) || endTime.equals(getString(R.string.end_time1))){
                    try {
                        selectedDate.setTime(DateUtil.yMd.parse(endTime));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // The field is about to be overwritten by a new picker, so a picker that is still
                // showing is closed first.
                if (endTimePickerView != null && endTimePickerView.isShowing()) {
                    endTimePickerView.dismiss();
                }

                // 开始时间
                Calendar startDate = Calendar.getInstance();
                String startTime = tvStartTime.getText().toString();
                // Lower bound of the end picker: 2017-01-01 while the start label is a
                // placeholder, otherwise the start date. For "2018.03.05" the split gives 2018, 3
                // and 5, and the month becomes 2 because Calendar months start at 0.
                if(startTime.equals(getString(R.string.begin_time1))){
                    startDate.set(2017, 0, 1);
                }else{
                    String[] split = startTime.split("\\.");
                    startDate.set(Integer.valueOf(split[0]), Integer.valueOf(split[1])-1, Integer.valueOf(split[2]));
                }

                // 结束时间
                Calendar endDate = Calendar.getInstance();
                // Fixed upper bound of 31 December 2100 (month 11 is December).
                endDate.set(2100, 11, 31);

                initEndTimePickerView(selectedDate,startDate,endDate);
                // Focus and keyboard are dropped before the picker appears, in the same way
                // search() does.
                mSearchEt.clearFocus();
                CommonUtil.hideSoftInput(mSearchEt);
                endTimePickerView.show();
        } else if (id == R.id.start_time) {
                Calendar selectedDate1 = Calendar.getInstance();
                String startTime1 = tvStartTime.getText().toString();
                if (!TextUtils.isEmpty(startTime1) || startTime1.equals(getString(R.string.begin_time1))){
                    try {
                        selectedDate1.setTime(DateUtil.yMd.parse(startTime1));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                if (startTimePickerView != null && startTimePickerView.isShowing()) {
                    startTimePickerView.dismiss();
                }

                // 开始时间
                Calendar startDate1 = Calendar.getInstance();
                // The start picker always begins at 2017-01-01. Its upper bound is the chosen end
                // date, or 2100-12-31 while the end label is a placeholder.
                startDate1.set(2017, 0, 1);

                // 结束时间
                Calendar endDate1 = Calendar.getInstance();
                String endTime1 = tvEndTime.getText().toString();
                if(endTime1.equals(getString(R.string.end_time1))){
                    endDate1.set(2100, 11, 31);
                }else{
                    // Same dot split as for the start label. This relies on the label holding a
                    // yyyy.MM.dd-style date whenever it is not the placeholder.
                    String[] split = endTime1.split("\\.");
                    endDate1.set(Integer.valueOf(split[0]),Integer.valueOf(split[1])-1,Integer.valueOf(split[2]));
                }

                initStartTimePickerView(selectedDate1,startDate1,endDate1);
                mSearchEt.clearFocus();
                CommonUtil.hideSoftInput(mSearchEt);
                startTimePickerView.show();
        }
    }


    /**
     * Builds a date-only picker: the type array turns on year, month and day and turns off hour,
     * minute and second, so those labels are never shown. Confirming a date writes it to the start
     * label in yMd form and searches at once.
     */
    private void initStartTimePickerView(final Calendar selectedDate,Calendar startDate,Calendar endDate) {
        startTimePickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tvStartTime.setText(DateUtil.yMd.format(date));
                search();
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setTitleText(getResources().getString(R.string.begin_time1))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel(getResources().getString(R.string.year), getResources().getString(R.string.month),
                        getResources().getString(R.string.day), getResources().getString(R.string.hour),
                        getResources().getString(R.string.minute), getResources().getString(R.string.second))
                .setCancelText(getResources().getString(R.string.cancel))
                .setSubmitText(getResources().getString(R.string.confirm))
                .setContentSize(18)
                .setSubmitColor(getResources().getColor(R.color.green_text))
                .setCancelColor(getResources().getColor(R.color.green_text))
                .isCyclic(false)
                .isCenterLabel(false)
                .setLineSpacingMultiplier(2.0f)
                .build();
    }

    /**
     * Mirror of initStartTimePickerView for the end label. Confirming a date writes tvEndTime and
     * searches at once.
     */
    private void initEndTimePickerView(final Calendar selectedDate, Calendar startDate, Calendar endDate) {

        endTimePickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tvEndTime.setText(DateUtil.yMd.format(date));
                search();
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setTitleText(getResources().getString(R.string.end_time1))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel(getResources().getString(R.string.year), getResources().getString(R.string.month),
                        getResources().getString(R.string.day), getResources().getString(R.string.hour),
                        getResources().getString(R.string.minute), getResources().getString(R.string.second))
                .setCancelText(getResources().getString(R.string.cancel))
                .setSubmitText(getResources().getString(R.string.confirm))
                .setContentSize(18)
                .setSubmitColor(getResources().getColor(R.color.green_text))
                .setCancelColor(getResources().getColor(R.color.green_text))
                .isCyclic(false)
                .isCenterLabel(false)
                .setLineSpacingMultiplier(2.0f)
                .build();
    }


    /**
     * The single entry point for every search trigger. Because onFresh reads the text field again,
     * any keyword typed but not submitted also takes effect when a date is picked.
     */
    private void search() {
        mSearchEt.clearFocus();
        CommonUtil.hideSoftInput(mSearchEt);

        loadManager.startAutoRefresh();
    }

    /**
     * The refresh flag decides whether the page replaces the list or is appended to it. The empty
     * view is checked only after the manager has the new data, so getCount reflects it. The label
     * shows the presenter's count, not the size of this page.
     */
    @Override

    public void onLoad(List<PollingRecord> pollingList, int count, boolean refresh, String msg) {
        if (refresh){
            loadManager.finishRefresh(pollingList);
        }else {
            loadManager.finishLoadMore(pollingList);
        }
        showEmpty(msg);
        tvCount.setText(getString(R.string.inspection_count)+count);
    }

    /**
     * A non-empty msg replaces the empty view's hint, and an empty one keeps the previous hint.
     * The view is shown only when the manager holds no items.
     */
    private void showEmpty(String msg) {
        if (!TextUtils.isEmpty(msg)){
            empty.setHint(msg);
        }
        empty.setVisibility(loadManager.getCount() > 0 ? View.GONE : View.VISIBLE);
    }
}
