/*
 * Shows a search box with a history list and returns the chosen text to the caller as an activity
 * result. The launching intent may supply a hint, starting text and a cache name; the cache name
 * selects the CacheManager entry that holds this screen's history. onStart reads the history and
 * frames it with a header row and a clear row. Typing, the search button or a history row saves
 * the text to the front of the history, then returns it with RESULT_OK. No presenter or MVP view
 * is used.
 */
package com.pelralia.coldchain.hiron.ui.activity.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.ui.activity.polling.adapter.SearchOutletsHistoryAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.util.CacheManager;
import com.pelralia.coldchain.hiron.util.CommonUtil;
import com.pelralia.coldchain.hiron.widget.ItemInputSearch;
import com.pelralia.coldchain.hiron.widget.MyClickListener;

import java.util.ArrayList;
import java.util.List;

public class  SearchActivity extends BaseActivity {

    /**
     * 设备添加
     */
    public static final String CACHE_NAME_DEVICE_HISTORY = "search_device_history";

    /**
     * 警报
     */
    public static final String CACHE_NAME_ALARM_HISTORY = "search_alarm_history";

    /** 商品订购 */
    public static final String CACHE_NAME_GOODS_ORDER_HISTORY = "search_goods_order_history";

    /** 客户 */
    public static final String CACHE_NAME_CUSTOMER_HISTORY = "search_customer_history";

    /** 业务员 */
    public static final String CACHE_NAME_CLIENT_HISTORY = "search_client_history";

    /** 网点人员 */
    public static final String CACHE_NAME_ADMIN_HISTORY = "search_admin_history";

    /** 网点店铺（对应于巡检） */
    public static final String CACHE_NAME_OUTLETS_HISTORY = "search_outlets_history";

    public static final int SEARCH_RESULT = 1;
    /**
     * Result code returned by a cancel after the history was cleared, carrying an empty
     * searchText. Finished searches return RESULT_OK instead.
     */
    public static final int SEARCH_CANCEL = 2;

    /**
     * Protected so subclasses can reach it. The search button reads and trims its text directly.
     */
    protected EditText mSearchEt;

    private ItemInputSearch mItemInputSearch;

    private RecyclerView searchHistoryRecyclerView;
    private SearchOutletsHistoryAdapter searchHistoryAdapter;
    /**
     * History cache key. setCacheName fills it at the start of initView, before onStart and the
     * clear dialog use it.
     */
    protected String cacheName;
    /**
     * Null until onStart loads a non-empty list, and again after clearing. saveCache recreates it
     * when needed.
     */
    private List<SearchOutletsHistoryAdapter.SearchItem> mHistoryItems;

    /**
     * These static helpers read intent extras and return null when there is no intent.
     */
    public static String getHint(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra("hint");
    }

    public static String getSearchText(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra("searchText");
    }

    public static String getCacheName(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra("cacheName");
    }

    /**
     * 输入框提示
     * @return
     */
    protected String getHint() {
        // Falls back to the search_hint string when the intent has no hint extra.
        String hint =  getHint(getIntent());
        if (hint == null) {
            hint =  getString(R.string.search_hint);
        }
        return hint;
    }

    public static final String CACHE_NAME = "search_history";

    protected void setCacheName() {
        cacheName = getCacheName(getIntent());
        if (cacheName == null) {
            cacheName = CACHE_NAME;
        }
    }

    /**
     * Set only after the user confirms clearing the history. Until then onCancel sets no result
     * and does not go back.
     */
    private boolean clearHistory;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Runs first because onStart and the clear dialog both read cacheName.
        setCacheName();
        mSearchEt = (EditText) findViewById(R.id.et_search);
        mItemInputSearch = (ItemInputSearch) findViewById(R.id.iis_search);
        mItemInputSearch.setEditListener(new ItemInputSearch.OnEditChangeListener() {
            @Override
            public void onEditorAction(String searchText) {
                gotoShow(searchText);
            }

            @Override
            public void onEditChanged() {

            }

            @Override
            public void onCancel() {
                if (clearHistory) {
                    Intent intent = new Intent();
                    intent.putExtra("searchText", "");
                    // Returns SEARCH_CANCEL with an empty searchText rather than RESULT_OK.
                    setResult(SEARCH_CANCEL, intent);
                    onBackPressed();
                }
            }

            @Override
            public void onClear() {

            }
        });
        mItemInputSearch.setHint(getHint());

        TextView tvSearch = (TextView) findViewById(R.id.tv_search);
        tvSearch.setVisibility(View.VISIBLE);
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button path trims the text. The keyboard path passes on whatever
                // ItemInputSearch hands over.
                String searchText = mSearchEt.getText().toString().trim();
                gotoShow(searchText);
            }
        });

        searchHistoryRecyclerView = (RecyclerView)findViewById(R.id.rv_history);
        searchHistoryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchHistoryAdapter = new SearchOutletsHistoryAdapter(this);
        searchHistoryAdapter.setClickListener(new MyClickListener<SearchOutletsHistoryAdapter.SearchItem>() {
            @Override
            public void onMyItemClick(final SearchOutletsHistoryAdapter.SearchItem item) {
                // A null item or any row whose type is not 0, such as the header (1) or clear row
                // (3), opens the clear confirmation. Only type-0 rows are run again as searches.
                if (item == null || item.getType() != 0 ) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SearchActivity.this);

                    builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            searchHistoryAdapter.clear();
                            mHistoryItems = null;
                            clearHistory = true;
                            // An empty list is written so the next onStart finds no history. The
                            // list view is not hidden; it is just emptied.
                            CacheManager.saveToJson(SearchActivity.this, cacheName, new ArrayList());
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setTitle(getResources().getString(R.string.confirm_empty_search_record));

                    builder.create().show();
                } else {
                    String str = item.getSearchText();
                    gotoShow(str);
                }
            }

            @Override
            public void onMyItemLongClick(SearchOutletsHistoryAdapter.SearchItem item) {
            }
        });
        searchHistoryRecyclerView.setAdapter(searchHistoryAdapter);

        // Pre-fills the box from the intent's searchText extra.
        showSearchText(getIntent());
    }

    public void showSearchText(Intent intent) {
        if (intent != null) {
            String searchText = getSearchText(intent);
            mSearchEt.setText(searchText);
            // Only non-empty text gets focus, the cursor at its end and the soft keyboard.
            if (!TextUtils.isEmpty(searchText)) {
                mSearchEt.setFocusable(true);
                mSearchEt.setFocusableInTouchMode(true);
                mSearchEt.requestFocus();
                mSearchEt.setSelection(mSearchEt.length());
                CommonUtil.showInputMethod(mSearchEt);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // History is read again on every onStart. When it is null or empty, the adapter is neither
        // cleared nor refilled and the list's visibility is left unchanged.
        mHistoryItems = (List)CacheManager.readListJson(this, cacheName, SearchOutletsHistoryAdapter.SearchItem.class);
        if (mHistoryItems != null && mHistoryItems.size() > 0) {
            searchHistoryAdapter.clear();
            // Adapter order: the header row (type 1), then the entries newest first, then the
            // clear row (type 3).
            searchHistoryAdapter.addItem(new SearchOutletsHistoryAdapter.SearchItem(getResources().getString(R.string.search_record), 1));
            searchHistoryAdapter.addAll(mHistoryItems);
            searchHistoryAdapter.addItem(new SearchOutletsHistoryAdapter.SearchItem(getResources().getString(R.string.empty_search_record), 3));
            searchHistoryRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }


    @Override
    protected BaseView getView() {
        // This screen has no MVP pair, so both getView and initPresenter return null.
        return null;
    }

    @Override
    protected BasePresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return null;
    }

    private void saveCache(String searchText) {
        // Empty text is not stored but gotoActivity still returns it. The keyboard is hidden
        // either way.
        if (!TextUtils.isEmpty(searchText)) {
            if (mHistoryItems == null) {
                mHistoryItems = new ArrayList<>();
            }
            SearchOutletsHistoryAdapter.SearchItem item = new SearchOutletsHistoryAdapter.SearchItem(searchText);
            // contains depends on SearchItem's equality, and a repeated search is not moved to the
            // front. For example, history [b, a] stays the same after searching a and becomes [c,
            // b, a] after searching c. The cache is written only when an item is added, and the
            // shown list updates only on a later onStart.
            if (!mHistoryItems.contains(item)) {
                mHistoryItems.add(0, item);
                CacheManager.saveToJson(this, cacheName, mHistoryItems);
            }
        }
        CommonUtil.hideSoftInput(mSearchEt);
    }


    /**
     * The text is saved before the result is returned. Subclasses may override gotoActivity to
     * handle it another way.
     */
    protected void gotoShow(String searchText) {
        saveCache(searchText);
        gotoActivity(searchText);
    }

    protected void gotoActivity(String searchText) {
        Intent intent = new Intent();
        intent.putExtra("searchText", searchText);
        // The result is set before onBackPressed so that the caller receives it when this screen
        // closes.
        setResult(RESULT_OK, intent);
        onBackPressed();
    }
}
