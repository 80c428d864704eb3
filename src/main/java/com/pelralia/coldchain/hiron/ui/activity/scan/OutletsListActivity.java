/*
 * Lists the outlets of one client and lets the user pick one, edit one or add a new one, and
 * returns the pick to the caller as a "searchOutletsItem" extra. The load manager drives paging.
 * Its onFresh and onLoadMore callbacks ask the presenter for a page, and the presenter answers
 * through onSearch. onSearch reorders the page so the current outlet comes first, flagged as
 * default, before it hands the page to the manager. clientId and outletsId come from the launch
 * intent and are shared by every query, by the search screen and by the edit screen.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan;

import android.app.Activity;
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
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.EditOutletsInfo;
import com.pelralia.coldchain.hiron.data.bean.polling.SearchOutlets;
import com.pelralia.coldchain.hiron.data.bean.polling.SearchOutletsItem;
import com.pelralia.coldchain.hiron.ui.activity.common.SearchActivity;
import com.pelralia.coldchain.hiron.ui.activity.polling.presenter.SearchOutletsPresenter;
import com.pelralia.coldchain.hiron.ui.activity.polling.view.SearchOutletsView;
import com.pelralia.coldchain.hiron.ui.activity.scan.adapter.OutletsListAdapter;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.RvLoadAndRefreshManager;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.util.CommonUtil;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.ItemInputSearch;
import com.pelralia.coldchain.hiron.widget.MyClickListener;

import java.util.ArrayList;
import java.util.Iterator;

public class OutletsListActivity extends BaseActivity<SearchOutletsPresenter, SearchOutletsView> implements View.OnClickListener, SearchOutletsView {

    /**
     * Request code that show uses to launch this screen. onActivityResult also handles this same
     * value, and in that branch it reads the returned data as an edited outlet.
     */
    public static final int LIST_OUTLETS = 5;
    private RvLoadAndRefreshManager loadManager;
    /**
     * mSearchText starts empty, so the first query has no filter. clientId and outletsId stay null
     * until initView reads the launch intent.
     */
    private String mSearchText = "", clientId, outletsId;
    private EmptyView empty;
    private EditText mSearchEt;
    private RecyclerView outletsRecyclerView;
    private OutletsListAdapter outletsAdapter;
    private TextView addOutlets;

    /**
     * Launches this screen for a result with request code LIST_OUTLETS; a null activity is
     * ignored. The static getters below read the extras back and return null for a null intent.
     */
    public static void show(Activity activity, String clientId, String outletsId) {
        if (activity != null) {
            Intent intent = new Intent(activity, OutletsListActivity.class);
            intent.putExtra("clientId", clientId);
            intent.putExtra("outletsId", outletsId);
            activity.startActivityForResult(intent, LIST_OUTLETS);
        }
    }

    public static String getClientId(Intent intent) {
        if (intent == null) return null;
        return intent.getStringExtra("clientId");
    }

    public static String getOutletsId(Intent intent) {
        if (intent == null) return null;
        return intent.getStringExtra("outletsId");
    }

    /**
     * Reads the outlet this screen returns, either after an item tap or after the default outlet
     * is edited. Returns null if the extra is absent.
     */
    public static SearchOutletsItem getSearchOutletsItem(Intent intent) {
        if (intent == null) return null;
        return intent.getParcelableExtra("searchOutletsItem");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_outlets_list;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initTitle();
        ItemInputSearch searchView = (ItemInputSearch) findViewById(R.id.iis_search);
        searchView.setEditListener(new ItemInputSearch.OnEditChangeListener() {

            @Override
            public void onEditorAction(String text) {

            }

            // Clearing the box reruns the query. search() does not change mSearchText, so the
            // query keeps the text last set in onActivityResult.
            @Override
            public void onClear() {
                search();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onEditChanged() {

            }
        });
        mSearchEt = (EditText) findViewById(R.id.et_search);
        mSearchEt.setHint(getString(R.string.search_outlets_hint));
        // The box is not typed into on this screen: gaining focus sends the user to the separate
        // search screen. The other methods clear focus so that it does not reopen on its own.
        mSearchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    gotoSearchActivity();
                }
            }
        });
        findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        findViewById(R.id.ll_search_root).setBackgroundColor(getResources().getColor(R.color.gray_bg));
        outletsAdapter = new OutletsListAdapter(this);
        outletsAdapter.setClickListener(new MyClickListener<SearchOutletsItem>() {
            @Override
            public void onMyItemClick(SearchOutletsItem itemCld) {
                Intent intent = new Intent();
                intent.putExtra("searchOutletsItem", itemCld);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onMyItemLongClick(SearchOutletsItem itemCld) {
                EditOutletsInfo editOutletsInfo = new EditOutletsInfo();
                editOutletsInfo.setClientId(clientId);
                editOutletsInfo.setId(itemCld.getId());
                editOutletsInfo.setName(itemCld.getName());
                editOutletsInfo.setPhone(itemCld.getPhone());
                editOutletsInfo.setContractPerson(itemCld.getContractPerson());
                editOutletsInfo.setAddress(itemCld.getAddress());
                editOutletsInfo.setOutletsType(itemCld.getOutletsType());
                EditOutletsInfoActivity.show(OutletsListActivity.this, editOutletsInfo);
            }
        });
        outletsRecyclerView = (RecyclerView) findViewById(R.id.rv_message);
        outletsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        outletsRecyclerView.setAdapter(outletsAdapter);
        empty = (EmptyView) findViewById(R.id.empty);
        empty.setVisibility(View.GONE);
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_layout);
        // Both callbacks send the same query. The last argument tells the presenter whether to
        // start over (true) or fetch the next page (false).
        loadManager = new RvLoadAndRefreshManager(refreshLayout, outletsRecyclerView) {
            @Override
            public void onLoadMore() {
                mPresenter.searchByClientId(OutletsListActivity.this, mSearchText, clientId, outletsId, false);
            }

            @Override
            public void onFresh() {
                mPresenter.searchByClientId(OutletsListActivity.this, mSearchText, clientId, outletsId, true);
            }
        };
        addOutlets = (TextView) findViewById(R.id.tv_add_outlets);
        addOutlets.setOnClickListener(this);
        // The ids must be read before search(), because the refresh it starts uses them in its
        // query.
        clientId = getClientId(getIntent());
        outletsId = getOutletsId(getIntent());
        search();
    }

    private void initTitle() {
        // The title view's id comes from a different R class than the other views on this screen.
        TextView title = (TextView) findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.tv_title);
        title.setText(getResources().getString(R.string.outlets_info));
        title.setTextColor(getResources().getColor(R.color.black_44));
        ImageView close = (ImageView) findViewById(R.id.iv_close);
        close.setVisibility(View.VISIBLE);
        close.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        close.setOnClickListener(this);
        findViewById(R.id.in_title).setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * Clears focus and hides the keyboard before leaving, so the box is not left focused when the
     * user comes back.
     */
    private void gotoSearchActivity() {
        mSearchEt.clearFocus();
        CommonUtil.hideSoftInput(mSearchEt);
        SearchOutletsActivity.show(this, clientId, outletsId);
    }

    /**
     * Empties the list and shows the empty view without sending a query; it is used when the
     * search screen returns result code 2.
     */
    private void clear() {
        outletsAdapter.clear();
        empty.setVisibility(View.VISIBLE);
        mSearchEt.clearFocus();
        CommonUtil.hideSoftInput(mSearchEt);
    }

    @Override
    protected SearchOutletsPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new SearchOutletsPresenter();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.tv_add_outlets:
                // A new outlet starts as an EditOutletsInfo that holds only clientId.
                EditOutletsInfo editOutletsInfo = new EditOutletsInfo();
                editOutletsInfo.setClientId(clientId);
                EditOutletsInfoActivity.show(OutletsListActivity.this, editOutletsInfo);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The list is refreshed. If the edited id matches an item flagged as default (the
            // current outlet that onSearch placed first), that item takes the new fields and
            // becomes this screen's result. The caller then sees the change even if the user
            // leaves with back instead of picking.
            case LIST_OUTLETS:
                if (resultCode == RESULT_OK) {
                    search();
                    EditOutletsInfo editOutletsInfo = EditOutletsInfoActivity.getEditOutletsInfo(data);
                    Intent intentResult = new Intent();
                    for (SearchOutletsItem outletsItem : outletsAdapter.getDataList()) {
                        if (outletsItem.getId().equals(editOutletsInfo.getId())) {
                            if (outletsItem.isDefaulted()) {
                                outletsItem.setOutletsType(editOutletsInfo.getOutletsType());
                                outletsItem.setName(editOutletsInfo.getName());
                                outletsItem.setPhone(editOutletsInfo.getPhone());
                                outletsItem.setAddress(editOutletsInfo.getAddress());
                                outletsItem.setContractPerson(editOutletsInfo.getContractPerson());
                                intentResult.putExtra("searchOutletsItem", outletsItem);
                                setResult(RESULT_OK, intentResult);
                            }
                        }
                    }

                }
                break;
            // Request code 1: RESULT_OK saves and shows the returned text and reruns the query
            // with it. Result code 2 saves the text but empties the list without a query.
            case 1:
                if (resultCode == RESULT_OK) {
                    mSearchText = SearchActivity.getSearchText(data);
                    mSearchEt.setText(mSearchText);
                    search();
                }
                if (resultCode == 2) {
                    mSearchText = SearchActivity.getSearchText(data);
                    mSearchEt.setText(mSearchText);
                    clear();
                }
                break;
            // Request code 6 (the value of SearchClientActivity.SEARCH_CLIENT): a RESULT_OK is
            // passed to the caller unchanged and this screen closes.
            case 6:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
        }
    }

    /**
     * Hides the keyboard and asks the load manager for a refresh. The refresh callback above,
     * onFresh, sends the query with mSearchText, clientId and outletsId.
     */
    private void search() {
        mSearchEt.clearFocus();
        CommonUtil.hideSoftInput(mSearchEt);
        loadManager.startAutoRefresh();
    }

    @Override
    protected SearchOutletsView getView() {
        return this;
    }

    /**
     * Normalises a page before showing it. A current outlet with an empty id counts as absent, and
     * an empty list counts as null. If both are then absent, the list is cleared and the empty
     * view is shown, with the result message as its hint when one is given.
     */
    @Override
    public void onSearch(SearchOutlets searchList, boolean isRefresh, String result) {
        mSearchEt.clearFocus();
        if (searchList == null) {
            outletsAdapter.clear();
            if (!TextUtils.isEmpty(result)) {
                empty.setHint(result);
            }
            empty.setVisibility(View.VISIBLE);
        } else {
            if (searchList.getNowOutlets() != null && TextUtils.isEmpty(searchList.getNowOutlets().getId())) {
                searchList.setNowOutlets(null);
            }
            if (searchList.getList() != null && searchList.getList().size() == 0) {
                searchList.setList(null);
            }
            if (searchList.getList() == null && searchList.getNowOutlets() == null) {
                outletsAdapter.clear();
                if (!TextUtils.isEmpty(result)) {
                    empty.setHint(result);
                }
                empty.setVisibility(View.VISIBLE);
                return;
            }
            empty.setVisibility(View.GONE);
            // Only a current outlet: the page becomes a one-item list that holds it, flagged as
            // default.
            if (searchList.getList() == null && searchList.getNowOutlets() != null) {
                searchList.setList(new ArrayList<SearchOutletsItem>());
                SearchOutletsItem item = searchList.getNowOutlets();
                item.setDefaulted(true);
                searchList.setList(new ArrayList<SearchOutletsItem>());
                searchList.getList().add(item);
            } else if (searchList.getList() != null && searchList.getNowOutlets() != null) {
                if (!TextUtils.isEmpty(outletsId)) {
                    Iterator<SearchOutletsItem> iterator = searchList.getList().iterator();
                    // Each removal inside the loop is followed at once by break, so the iterator
                    // never advances after the list has changed.
                    while (iterator.hasNext()) {
                        SearchOutletsItem item = iterator.next();
                        if (item.getId().equals(outletsId)) {
                            item.setDefaulted(true);
                            searchList.getList().remove(item);
                            searchList.getList().add(0, item);
                            break;
                        }
                    }
                } else {
                    SearchOutletsItem item = searchList.getNowOutlets();
                    if (searchList.getList().contains(item)) {
                        searchList.getList().remove(item);
                    }
                    item.setDefaulted(true);
                    searchList.getList().add(0, item);
                }
            } else if (searchList.getList() != null && searchList.getNowOutlets() == null && !TextUtils.isEmpty(outletsId)) {
                Iterator<SearchOutletsItem> iterator = searchList.getList().iterator();
                while (iterator.hasNext()) {
                    SearchOutletsItem item = iterator.next();
                    if (item.getId().equals(outletsId)) {
                        item.setDefaulted(true);
                        searchList.getList().remove(item);
                        searchList.getList().add(0, item);
                        break;
                    }
                }
            }
            if (isRefresh) {
                loadManager.finishRefresh(searchList.getList());
            } else {
                // Load-more pages drop their first entry only when the branches above added the
                // current outlet there, since the first page already shows it.
                if (searchList.getList().size() > 0 && searchList.getList().get(0) == searchList.getNowOutlets()) {
                    searchList.getList().remove(0);
                }
                loadManager.finishLoadMore(searchList.getList());
            }
            // The empty view is decided from the load manager's count rather than from this page
            // alone.
            showEmpty(result);
        }
    }

    /**
     * The hint is replaced only when the result message is non-empty; otherwise the previous hint
     * stays.
     */
    private void showEmpty(String result) {
        if (!TextUtils.isEmpty(result)) {
            empty.setHint(result);
        }
        empty.setVisibility(loadManager.getCount() > 0 ? View.GONE : View.VISIBLE);
    }
}
