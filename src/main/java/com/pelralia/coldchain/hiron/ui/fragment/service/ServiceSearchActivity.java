/*
 * The keyboard's search action and the clear button both go through search(). It hides the
 * keyboard and asks the load manager to refresh. A refresh stores the trimmed keyword and requests
 * a first page from the presenter, and a load-more requests the next page with the stored keyword.
 * The presenter answers through onLoad, which hands the rows to the manager and shows the empty
 * view when no rows remain.
 */
package com.pelralia.coldchain.hiron.ui.fragment.service;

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
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.ServiceItem;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.RvLoadAndRefreshManager;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.util.CommonUtil;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.MyClickListener;

import java.util.List;

/**
 * Search screen for service records by keyword. Submitting the keyword or clearing it reloads the
 * list from the first page; a row opens its detail.
 */
public class ServiceSearchActivity extends BaseActivity<ServicePresenter, ServiceView> implements ServiceView {

    private EditText mSearchEt;
    /**
     * Starts as "" so that a load-more before any refresh sends an empty keyword rather than null.
     */
    private String mSearchText = "";

    private EmptyView empty;

    private RvLoadAndRefreshManager loadManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    protected ServiceView getView() {
        return this;
    }

    @Override
    protected ServicePresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new ServicePresenter();
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        mSearchEt = (EditText) findViewById(R.id.et_search);
        mSearchEt.setHint(getString(R.string.search_polling_hint));
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs. Actions other than search do nothing here.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                }
                return false;
            }
        });
        findViewById(R.id.iv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is emptied first, so the reload that follows uses an empty keyword.
                mSearchEt.setText("");
                search();
            }
        });

        empty = (EmptyView) findViewById(R.id.empty);
        // Hidden until the first onLoad decides from the row count whether to show it.
        empty.setVisibility(View.GONE);

        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_layout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_message);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ServiceRecordAdapter adapter = new ServiceRecordAdapter();
        adapter.setClickListener(new MyClickListener<ServiceItem>() {
            @Override
            public void onMyItemClick(ServiceItem item) {
                // Only the item's id is passed, and the detail screen receives that id.
                ServiceDetailActivity.show(ServiceSearchActivity.this, item.getId());
            }

            @Override
            public void onMyItemLongClick(ServiceItem item) {
            }
        });
        recyclerView.setAdapter(adapter);
        // A refresh reads the keyword from the field and keeps it, so later pages follow the
        // keyword of the last refresh.
        loadManager = new RvLoadAndRefreshManager(refreshLayout, recyclerView) {
            @Override
            public void onLoadMore() {
                mPresenter.loadMore(ServiceSearchActivity.this, mSearchText, false);
            }

            @Override
            public void onFresh() {
                // Trimming makes "  cold  " search for "cold", and a field holding only spaces
                // becomes "".
                mSearchText = mSearchEt.getText().toString().trim();
                mPresenter.loadMore(ServiceSearchActivity.this, mSearchText, true);
            }
        };
    }

    private void search() {
        // Focus is cleared and the keyboard hidden before the refresh starts, so the list is not
        // covered while it reloads.
        mSearchEt.clearFocus();
        CommonUtil.hideSoftInput(mSearchEt);
        loadManager.startAutoRefresh();
    }

    @Override
    public void onLoad(List<ServiceItem> list, int count, boolean isRefresh, String error) {
        // The flag echoes what onFresh (true) or onLoadMore (false) passed to the presenter, so
        // the rows either replace the list or are appended to it.
        if (isRefresh) {
            loadManager.finishRefresh(list);
        } else {
            loadManager.finishLoadMore(list);
        }
        // An empty error keeps the current hint.
        if (!TextUtils.isEmpty(error)) {
            empty.setHint(error);
        }
        // Judged by the manager's count after the new rows are applied. For example, a refresh
        // that returns no rows shows the empty view, with the error as its hint when one was
        // given.
        empty.setVisibility(loadManager.getCount() > 0 ? View.GONE : View.VISIBLE);
    }
}
