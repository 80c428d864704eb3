/*
 * Lists customers matching a keyword, page by page, and lets the user edit or delete each one. The
 * keyword arrives in the launch intent; CustomerListPresenter loads pages and answers through
 * onLoad, and reports deletions through onDeleteResult. The search box is not edited here:
 * focusing it swaps back to SearchCustomerActivity, while the clear icon reruns the search with an
 * empty keyword. An item click stores the customer in currentCustomer, which the later dialog
 * callback reads to know what to delete.
 */
package com.pelralia.coldchain.hiron.ui.activity.customer;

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
import com.pelralia.coldchain.hiron.data.bean.customer.Customer;
import com.pelralia.coldchain.hiron.ui.activity.common.SearchActivity;
import com.pelralia.coldchain.hiron.ui.activity.customer.adapter.CustomerListAdapter;
import com.pelralia.coldchain.hiron.ui.activity.customer.presenter.CustomerListPresenter;
import com.pelralia.coldchain.hiron.ui.activity.customer.view.CustomerListView;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.RvLoadAndRefreshManager;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.util.CommonUtil;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.MyClickListener;
import com.pelralia.coldchain.hiron.widget.dialog.CustomAlertDialog;

import java.util.List;

public class SearchCustomerResultActivity extends BaseActivity<CustomerListPresenter, CustomerListView> implements CustomerListView,CustomAlertDialog.OnDialogButtonClickListener {

    private EditText mSearchEt;

    private String mSearchText;

    private EmptyView empty;

    private RvLoadAndRefreshManager loadManager;
    /**
     * Set on each item click and read in onDialogButtonClick; it must stay unchanged between
     * showing the delete dialog and the user confirming.
     */
    private Customer currentCustomer;

    public static void show(Context context, String searchText) {
        if (context == null)
            return;
        Intent intent = new Intent(context, SearchCustomerResultActivity.class);
        intent.putExtra("searchText", searchText);
        context.startActivity(intent);
    }


    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        mSearchEt = (EditText) findViewById(R.id.et_search);
        mSearchEt.setHint(getString(R.string.search_customer_hint));
        // Any focus on the box leaves this screen for SearchCustomerActivity, carrying the current
        // keyword so it can be edited there.
        mSearchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    gotoSearchActivity();
                }
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            mSearchText = SearchActivity.getSearchText(intent);
            mSearchEt.setText(mSearchText);
        }
        ImageView ivClear = (ImageView) findViewById(R.id.iv_clear);
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing sets the keyword to an empty string rather than null before the
                // refresh, so the next request is sent with an empty keyword.
                mSearchText = "";
                mSearchEt.setText(mSearchText);
                search();
            }
        });

        SwipeRefreshLayout srlLayout = (SwipeRefreshLayout) findViewById(R.id.srl_layout);
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv_message);
        rv.setLayoutManager(new LinearLayoutManager(this));
        CustomerListAdapter adapter = new CustomerListAdapter();
        adapter.setClickListener(new MyClickListener<Customer>() {
            @Override
            public void onMyItemClick(Customer bean) {
                currentCustomer = bean;
                // getMenuIndex tells which row action was used: 0 opens the editor for the
                // customer's id, 1 asks for delete confirmation; any other value does nothing.
                switch (currentCustomer.getMenuIndex()) {
                    case 0:
                        EditCustomerActivity.show(SearchCustomerResultActivity.this, currentCustomer.getId());
                        break;
                    case 1:
                        // The 1 here is the dialog id that onDialogButtonClick checks before
                        // deleting, and this activity is the button listener.
                        new CustomAlertDialog(SearchCustomerResultActivity.this,
                                SearchCustomerResultActivity.this.getResources().getString(R.string.customer_dialog_delete_title),
                                1,
                                SearchCustomerResultActivity.this,
                                SearchCustomerResultActivity.this.getResources().getString(R.string.delete)).show();
                        break;
                }
            }

            @Override
            public void onMyItemLongClick(Customer bean) {

            }
        });
        rv.setAdapter(adapter);

        empty = (EmptyView) findViewById(R.id.empty);
        empty.setHint(getString(R.string.no_search_clinet_desc));
        empty.setVisibility(View.GONE);

        // Both callbacks read mSearchText at call time, so a cleared keyword takes effect on the
        // next request; true asks for a fresh first page, false for the next one.
        loadManager = new RvLoadAndRefreshManager(srlLayout, rv) {
            @Override
            public void onLoadMore() {
                mPresenter.loadMore(SearchCustomerResultActivity.this, mSearchText, false);
            }

            @Override
            public void onFresh() {
                mPresenter.loadMore(SearchCustomerResultActivity.this, mSearchText, true);
            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Also runs when coming back from EditCustomerActivity, so edits made there show up in the
        // reloaded list.
        loadManager.startAutoRefresh();
    }

    /**
     * Hides the keyboard before the switch, and finishing this screen keeps a single search screen
     * on the back stack.
     */
    private void gotoSearchActivity() {
        mSearchEt.clearFocus();
        CommonUtil.hideSoftInput(mSearchEt);
        SearchCustomerActivity.show(this, mSearchText);
        onBackPressed();
    }

    @Override
    protected CustomerListPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new CustomerListPresenter();
    }

    @Override
    public void onLoad(List<Customer> list, boolean isFresh, String msg) {
        if (isFresh) {
            loadManager.finishRefresh(list);
        } else {
            loadManager.finishLoadMore(list);
        }
        showEmpty(msg);
    }

    @Override
    public void onDeleteResult(boolean isSucceed) {
        // After a successful delete the whole list is reloaded from the first page; on failure the
        // list stays as it was.
        if (isSucceed) {
            search();
        }
    }

    @Override
    public void onDialogButtonClick(int dialogId, boolean isConfirm) {
        if (!isConfirm) {
            //放弃操作
            return;
        }

        // Only dialog id 1, the delete dialog, leads to a delete, applied to the customer stored
        // on the last item click.
        if (dialogId == 1) {
            mPresenter.deleteCustomer(this, currentCustomer);
        }
    }

    private void showEmpty(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            empty.setHint(msg);
        }
        // A non-empty message replaces the default "no results" hint and stays in place for later
        // empty results until another non-empty message arrives.
        empty.setVisibility(loadManager.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Restarts the list through the load manager's auto refresh, the same entry used by onStart,
     * after dropping focus and the keyboard.
     */
    private void search() {
        mSearchEt.clearFocus();
        CommonUtil.hideSoftInput(mSearchEt);
        loadManager.startAutoRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_customer_result;
    }

    @Override
    protected CustomerListView getView() {
        return this;
    }

}
