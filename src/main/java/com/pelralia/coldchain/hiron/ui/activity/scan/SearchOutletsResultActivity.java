/*
 * Lists the outlets found for a search text, scoped by the client id and outlet id from the launch
 * intent, with pull-to-refresh and paging driven by RvLoadAndRefreshManager. The manager's onFresh
 * and onLoadMore call SearchOutletsPresenter.searchByClientId, which answers through onSearch.
 * onSearch normalises the reply, pins a default outlet to the top and hands the page to the
 * manager. Tapping a row ends the activity with RESULT_OK and the item under "searchOutletsItem".
 * A long press opens EditOutletsInfoActivity, and a RESULT_OK reply under request code 5 reloads
 * the list. Touching or clearing the search box sends the text back with result code
 * SEARCH_OUTLETS_TEXT instead of editing here.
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

import java.util.ArrayList;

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
import com.pelralia.coldchain.hiron.widget.MyClickListener;

/*选择网点*/
public class SearchOutletsResultActivity extends BaseActivity<SearchOutletsPresenter, SearchOutletsView> implements SearchOutletsView {

    /**
     * Starts this screen under request code SEARCH_OUTLETS_RESULT (6), the same value that
     * SearchOutletsActivity checks as SEARCH_OUTLETS. A null activity is ignored.
     */
    public static void show(Activity activity, String title, String clientId, String outletsId){
        if(activity == null){
            return;
        }
        Intent intent = new Intent(activity, SearchOutletsResultActivity.class);
        intent.putExtra("searchText", title);
        intent.putExtra("clientId", clientId);
        intent.putExtra("outletsId", outletsId);
        activity.startActivityForResult(intent, SEARCH_OUTLETS_RESULT);
    }

    public static String getClientId(Intent intent){
        if(intent == null){
            return null;
        }
        return intent.getStringExtra("clientId");
    }

    public static String getOutletsId(Intent intent){
        if(intent == null){
            return null;
        }
        return intent.getStringExtra("outletsId");
    }

    /**
     * SEARCH_OUTLETS_TEXT (7) is a result code, not a request code: gotoSearchActivity returns it
     * together with the current text.
     */
    public static final int SEARCH_OUTLETS_RESULT = 6;
    public static final int SEARCH_OUTLETS_TEXT = 7;

    private EditText mSearchEt;

    private EmptyView empty;

    private OutletsListAdapter outletsAdapter;
    private RecyclerView outletsRecyclerView;
    /**
     * Holds the refresh and paging calls, and showEmpty reads its total row count.
     */
    private RvLoadAndRefreshManager loadManager;

    private String mSearchText;

    private String clientId;

    private String outletsId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        mSearchEt = (EditText) findViewById(R.id.et_search);
        mSearchEt.setHint(getString(R.string.search_outlets_hint));
        mSearchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    gotoSearchActivity();
                }
            }
        });

        Intent intent = getIntent();
        if(intent != null){
            mSearchText = SearchActivity.getSearchText(intent);
            mSearchEt.setText(mSearchText);
        }

        // Clearing sets mSearchText to "" before going back, so the caller gets an empty search
        // text.
        ImageView iv_clear = (ImageView)findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchText = "";
                gotoSearchActivity();
            }
        });

        outletsAdapter = new OutletsListAdapter(this);
        outletsAdapter.setClickListener(new MyClickListener<SearchOutletsItem>() {
            @Override
            public void onMyItemClick(SearchOutletsItem item) {
                Intent intent = new Intent();
                intent.putExtra("searchOutletsItem", item);
                setResult(RESULT_OK, intent);
                finish();
            }

            // Builds the edit form from the row, but takes the client id from this screen's
            // clientId field rather than from the row.
            @Override
            public void onMyItemLongClick(SearchOutletsItem data) {
                EditOutletsInfo editOutletsInfo = new EditOutletsInfo();
                editOutletsInfo.setClientId(clientId);
                editOutletsInfo.setId(data.getId());
                editOutletsInfo.setName(data.getName());
                editOutletsInfo.setPhone(data.getPhone());
                editOutletsInfo.setContractPerson(data.getContractPerson());
                editOutletsInfo.setAddress(data.getAddress());
                editOutletsInfo.setOutletsType(data.getOutletsType());
                EditOutletsInfoActivity.show(SearchOutletsResultActivity.this, editOutletsInfo);
            }
        });
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)findViewById(R.id.srl_layout);
        outletsRecyclerView = (RecyclerView)findViewById(R.id.rv_message);
        outletsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        outletsRecyclerView.setAdapter(outletsAdapter);

        empty = (EmptyView)findViewById(R.id.empty);
        empty.setHint(getString(R.string.no_search_outlets_desc));
        empty.setVisibility(View.GONE);

        // The callbacks read mSearchText, clientId and outletsId when they are invoked, not when
        // they are created, so the assignments below still reach them. The final argument is true
        // for a first-page reload and false for the next page.
        loadManager = new RvLoadAndRefreshManager(refreshLayout, outletsRecyclerView) {
            @Override
            public void onLoadMore() {
                mPresenter.searchByClientId(SearchOutletsResultActivity.this, mSearchText, clientId, outletsId, false);
            }
            @Override
            public void onFresh() {
                mPresenter.searchByClientId(SearchOutletsResultActivity.this, mSearchText, clientId, outletsId, true);
            }
        };

        clientId = getClientId(getIntent());

        // Must be assigned before search(), so that the very first load already filters by client
        // and outlet.
        outletsId = getOutletsId(getIntent());

        //执行搜索请求
        search();
    }

    /**
     * Clears focus and hides the keyboard, then sends result code SEARCH_OUTLETS_TEXT (7) with the
     * current text and closes through onBackPressed.
     */
    private void gotoSearchActivity(){
        mSearchEt.clearFocus();
        CommonUtil.hideSoftInput(mSearchEt);
        Intent intent = new Intent();
        intent.putExtra("searchText", mSearchText);
        setResult(SEARCH_OUTLETS_TEXT, intent);
        onBackPressed();
    }

    @Override
    protected SearchOutletsView getView() {
        return this;
    }

    @Override
    protected SearchOutletsPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new SearchOutletsPresenter();
    }

    @Override
    public void onSearch(SearchOutlets outlets, boolean isRefresh, String tip) {
        //键盘收起
        mSearchEt.clearFocus();
        // A null reply clears the rows and shows the empty view, and the tip replaces the hint
        // only when it is non-blank. The same happens further down once both parts of a reply
        // normalise to null.
        if(outlets == null){
            outletsAdapter.clear();
            if(!TextUtils.isEmpty(tip)) {
                empty.setHint(tip);
            }
            empty.setVisibility(View.VISIBLE);
            return;
        }
        //nowOutlets 可能出现空id，list 可能为空数组
        if(outlets.getNowOutlets() != null && TextUtils.isEmpty(outlets.getNowOutlets().getId())){
            outlets.setNowOutlets(null);
        }
        // Turning an empty list into null lets the checks below treat "no list" as one case. For
        // example, a reply with list [] and a nowOutlets whose id is empty ends with both parts
        // null and shows the empty view.
        if(outlets.getList() != null && outlets.getList().size() == 0){
            outlets.setList(null);
        }
        if(outlets.getList() == null && outlets.getNowOutlets() == null){
            outletsAdapter.clear();
            if(!TextUtils.isEmpty(tip)) {
                empty.setHint(tip);
            }
            empty.setVisibility(View.VISIBLE);
            return;
        }
        empty.setVisibility(View.GONE);
        // When outletsId is set and a list came back, the matching entry is pinned to the front
        // and nowOutlets is ignored. Otherwise nowOutlets is pinned, as a one-row list when no
        // list came back, after first being removed from the list by equals so it is not listed
        // twice. Only the first match is moved, and the break right after remove stops the
        // for-each before it reads the changed list.
        boolean pinned = false;
        // Worked case with outletsId set: list [X, Y, Z], where Y's id equals outletsId, becomes
        // [Y, X, Z] with Y flagged, and pinned stays false. With outletsId empty and nowOutlets N,
        // [X, N, Z] becomes [N, X, Z] and pinned becomes true.
        if(outlets.getList() != null && outlets.getNowOutlets() != null){
            if(!TextUtils.isEmpty(outletsId)) {
                //网点id不为空时，优先展示该网点
                for (SearchOutletsItem item : outlets.getList()) {
                    if (item.getId().equals(outletsId)) {
                        item.setDefaulted(true);
                        outlets.getList().remove(item);
                        outlets.getList().add(0, item);
                        break;
                    }
                }
            }else{
                SearchOutletsItem item = outlets.getNowOutlets();
                if(outlets.getList().contains(item)){
                    outlets.getList().remove(item);
                }
                item.setDefaulted(true);
                outlets.getList().add(0, item);
                pinned = true;
            }
        }else{
            // A list without nowOutlets is only reordered when outletsId is set. pinned stays
            // false, so load-more pages in this case are appended whole.
            if(outlets.getList() != null && outlets.getNowOutlets() == null){
                if(!TextUtils.isEmpty(outletsId)){
                    for (SearchOutletsItem item : outlets.getList()) {
                        if (item.getId().equals(outletsId)) {
                            item.setDefaulted(true);
                            outlets.getList().remove(item);
                            outlets.getList().add(0, item);
                            break;
                        }
                    }
                }
            }
            // With no list, nowOutlets alone becomes a one-row list. On load-more that row is
            // removed again below, so finishLoadMore receives an empty list.
            if(outlets.getList() == null && outlets.getNowOutlets() != null){
                ArrayList<SearchOutletsItem> list = new ArrayList<SearchOutletsItem>();
                outlets.getNowOutlets().setDefaulted(true);
                list.add(outlets.getNowOutlets());
                outlets.setList(list);
                pinned = true;
            }
        }
        // On load-more the first entry of the page is dropped before appending when the pinning
        // above put nowOutlets in that slot, since the first page already shows it.
        if(isRefresh) {
            loadManager.finishRefresh(outlets.getList());
        }else{
            // Example: a next page [P, N, Q] with nowOutlets N becomes [N, P, Q] after pinning and
            // [P, Q] after this removal. N already shows on the first page, so it is not appended
            // a second time.
            if(pinned && outlets.getList().size() > 0){
                outlets.getList().remove(0);
            }
            loadManager.finishLoadMore(outlets.getList());
        }
        showEmpty(tip);
    }

    /**
     * Decides visibility from the manager's total row count rather than from the current page. An
     * empty load-more page after 20 shown rows therefore keeps the empty view hidden.
     */
    private void showEmpty(String tip){
        if(!TextUtils.isEmpty(tip)) {
            empty.setHint(tip);
        }
        empty.setVisibility(loadManager.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Clears focus and hides the keyboard, then asks the manager to start its refresh. The rows
     * arrive later through onSearch.
     */
    private void search(){
        mSearchEt.clearFocus();
        CommonUtil.hideSoftInput(mSearchEt);
        loadManager.startAutoRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK reloads for the returned text. Result code 2 only shows
        // the text and empties the list, without a request. Request code 5 is handled separately
        // below.
        if(requestCode == 1){
            if(resultCode == RESULT_OK){
                mSearchText = SearchActivity.getSearchText(data);
                mSearchEt.setText(mSearchText);
                search();
            }
            if(resultCode == 2){
                mSearchText = SearchActivity.getSearchText(data);
                mSearchEt.setText(mSearchText);
                clear();
            }
        }
        if(requestCode == 5 && resultCode == RESULT_OK){
            //刷新列表
            search();
        }
    }

    /**
     * Resets to the empty state locally, without asking the presenter for anything.
     */
    private void clear(){
        outletsAdapter.clear();
        empty.setVisibility(View.VISIBLE);
        mSearchEt.clearFocus();
        CommonUtil.hideSoftInput(mSearchEt);
    }

}
