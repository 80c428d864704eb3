/*
 * Shows outlet search results for a keyword passed in the intent, in a list that supports refresh
 * and paging. The keyword cannot be edited here: focusing the field reopens SearchOutletsActivity
 * with the current keyword and closes this screen. The clear icon empties the keyword and searches
 * again. Both refresh and paging call the presenter's search with the stored keyword and a refresh
 * flag. onSearch hands each result page to the refresh manager and updates the empty view. Tapping
 * a result opens SearchOutletsDetailActivity with that outlet's id and name, and a first search
 * runs as soon as the views are set up.
 */
package com.pelralia.coldchain.hiron.ui.activity.polling;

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
import com.pelralia.coldchain.hiron.data.bean.polling.SearchOutlets;
import com.pelralia.coldchain.hiron.data.bean.polling.SearchOutletsItem;
import com.pelralia.coldchain.hiron.ui.activity.common.SearchActivity;
import com.pelralia.coldchain.hiron.ui.activity.polling.adapter.SearchOutletsAdapter;
import com.pelralia.coldchain.hiron.ui.activity.polling.presenter.SearchOutletsPresenter;
import com.pelralia.coldchain.hiron.ui.activity.polling.view.SearchOutletsView;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.RvLoadAndRefreshManager;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.util.CommonUtil;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.MyClickListener;

public class SearchOutletsResultActivity extends BaseActivity<SearchOutletsPresenter, SearchOutletsView>
        implements SearchOutletsView {

    private EditText mSearchEt;

    /**
     * Keyword used by every query. It is set from the intent, and on this screen it is changed
     * only by the clear icon.
     */
    private String mSearchText;

    private SearchOutletsAdapter outletsAdapter;
    private RecyclerView outletsRecyclerView;

    private EmptyView empty;

    private RvLoadAndRefreshManager loadManager;

    /**
     * Does nothing when context is null. The keyword travels in the "searchText" extra, which
     * initView reads back through SearchActivity.getSearchText.
     */
    public static void show(Context context, String searchText) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SearchOutletsResultActivity.class);
        intent.putExtra("searchText", searchText);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    protected SearchOutletsPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new SearchOutletsPresenter();
    }

    @Override
    protected SearchOutletsView getView() {
        return this;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        mSearchEt = (EditText) findViewById(R.id.et_search);
        mSearchEt.setHint(getString(R.string.search_outlets_hint));
        // The field works as a button: gaining focus opens the keyword-entry screen instead of
        // letting the user type here.
        mSearchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    gotoSearchActivity();
                }
            }
        });
        // 传递的数据
        Intent intent = getIntent();
        if (intent != null) {
            mSearchText = SearchActivity.getSearchText(intent);
            mSearchEt.setText(mSearchText);
        }

        ImageView ivClear = (ImageView) findViewById(R.id.iv_clear);
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the keyword and reloads with an empty keyword.
                mSearchText = "";
                mSearchEt.setText(mSearchText);
                search();
            }
        });

        outletsAdapter = new SearchOutletsAdapter(this);
        outletsAdapter.setClickListener(new MyClickListener<SearchOutletsItem>() {
            @Override
            public void onMyItemClick(SearchOutletsItem data) {
                // The detail screen needs both values: the id for its pages and the name for its
                // title.
                SearchOutletsDetailActivity.show(SearchOutletsResultActivity.this,data.getId(),data.getName());
            }

            @Override
            public void onMyItemLongClick(SearchOutletsItem data) {
            }
        });
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_layout);
        outletsRecyclerView = (RecyclerView) findViewById(R.id.rv_message);
        outletsRecyclerView.setLayoutManager(new LinearLayoutManager(SearchOutletsResultActivity.this));
        outletsRecyclerView.setAdapter(outletsAdapter);

        empty = (EmptyView) findViewById(R.id.empty);
        // Default empty-state text, used unless the presenter sends a non-empty message.
        empty.setHint(getString(R.string.no_search_outlets_desc));
        empty.setVisibility(View.GONE);

        // Refresh and paging send the same query: the keyword plus two empty strings. Only the
        // final flag differs, true for a first page and false for the next page.
        loadManager = new RvLoadAndRefreshManager(refreshLayout, outletsRecyclerView) {
            @Override
            public void onLoadMore() {
                mPresenter.search(SearchOutletsResultActivity.this, mSearchText, "","",false);
            }

            @Override
            public void onFresh() {
                mPresenter.search(SearchOutletsResultActivity.this, mSearchText, "","",true);
            }
        };

        // Must run after loadManager is assigned, because search() starts its refresh.
        search();
    }

    /**
     * Drops focus and the keyboard, opens the keyword screen with the current keyword, and closes
     * this screen, so a new search produces a new results screen.
     */
    private void gotoSearchActivity() {
        mSearchEt.clearFocus();
        CommonUtil.hideSoftInput(mSearchEt);

        SearchOutletsActivity.show(SearchOutletsResultActivity.this, mSearchText);
        onBackPressed();
    }
    /**
     * Both keys and keys.getList() must be non-null, since the list is read before any check. The
     * refresh flag decides whether the page replaces the list or is appended to it.
     */
    @Override
    public void onSearch(SearchOutlets keys, boolean refresh,String msg) {
        mSearchEt.clearFocus();
        System.out.println("=-========="+keys.getList().size());
        if (refresh){
            loadManager.finishRefresh(keys.getList());
        }else {
            loadManager.finishLoadMore(keys.getList());
        }
        showEmpty(msg);
    }

    /**
     * A non-empty msg replaces the empty hint. The empty view is shown only when the manager holds
     * no items after the update.
     */
    private void showEmpty(String msg) {
        if (!TextUtils.isEmpty(msg)){
            empty.setHint(msg);
        }
        empty.setVisibility(loadManager.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Starts the refresh first, then drops focus and hides the keyboard.
     */
    private void search() {
        loadManager.startAutoRefresh();

        mSearchEt.clearFocus();
        CommonUtil.hideSoftInput(mSearchEt);
    }
}
