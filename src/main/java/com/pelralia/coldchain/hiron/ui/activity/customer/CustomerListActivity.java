/*
 * Shows customers in a pull-to-refresh list that loads more rows on scroll, with adding, editing,
 * deleting and searching. RvLoadAndRefreshManager asks CustomerListPresenter for pages using the
 * current search text. The presenter answers through onLoad, which fills the list and toggles the
 * empty view. Tapping the search box opens SearchCustomerActivity, and a search text returned from
 * it triggers a fresh load. An item's menu index picks edit or a delete confirmation; confirming
 * calls the presenter, and a successful delete reloads the list.
 */
package com.pelralia.coldchain.hiron.ui.activity.customer;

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
import com.pelralia.coldchain.hiron.data.bean.customer.Customer;
import com.pelralia.coldchain.hiron.ui.activity.common.SearchActivity;
import com.pelralia.coldchain.hiron.ui.activity.customer.adapter.CustomerListAdapter;
import com.pelralia.coldchain.hiron.ui.activity.customer.presenter.CustomerListPresenter;
import com.pelralia.coldchain.hiron.ui.activity.customer.view.CustomerListView;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.RvLoadAndRefreshManager;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.util.CommonUtil;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.ItemInputSearch;
import com.pelralia.coldchain.hiron.widget.MyClickListener;
import com.pelralia.coldchain.hiron.widget.dialog.CustomAlertDialog;

import java.util.List;

/**
 * 客户列表
 */
public class CustomerListActivity extends BaseActivity<CustomerListPresenter, CustomerListView> implements View.OnClickListener, CustomerListView, CustomAlertDialog.OnDialogButtonClickListener {

    private RvLoadAndRefreshManager loadManager;
    private EmptyView empty;
    private EditText mSearchEt;
    private TextView mCancelTv;
    /**
     * The current filter, passed with every page request; it is null until a search or a clear
     * sets it.
     */
    private String mSearchText;
    /**
     * The customer whose item menu was used last; onDialogButtonClick reads it to know which
     * customer to delete.
     */
    private Customer currentCustomer;

    public static void show(Activity context) {
        if (context != null) {
            context.startActivity(new Intent(context, CustomerListActivity.class));
        }
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initTitle();
        ItemInputSearch itemInputSearch = (ItemInputSearch) findViewById(R.id.iis_search);
        itemInputSearch.setEditListener(new ItemInputSearch.OnEditChangeListener() {
            @Override
            public void onEditChanged() {

            }

            @Override
            public void onEditorAction(String s) {
            }

            @Override
            public void onClear() {
                // Clearing the box resets the filter to empty and reloads from the first page.
                mSearchText = "";
                search();
            }

            @Override
            public void onCancel() {

            }
        });
        mSearchEt = (EditText) findViewById(R.id.et_search);
        mSearchEt.setHint(getString(R.string.search_customer_hint));
        // The field is not edited in place: when it gains focus, the app moves to the search
        // screen.
        mSearchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    gotoSearchActivity();
                }
            }
        });
        mCancelTv = (TextView) findViewById(R.id.tv_cancel);
        mCancelTv.setVisibility(View.GONE);
        findViewById(R.id.ll_search_root).setBackgroundColor(getResources().getColor(R.color.gray_bg));
        SwipeRefreshLayout srlLayout = (SwipeRefreshLayout) findViewById(R.id.srl_layout);
        RecyclerView rvProjectList = (RecyclerView) findViewById(R.id.rv_message);
        rvProjectList.setLayoutManager(new LinearLayoutManager(this));
        CustomerListAdapter adapter = new CustomerListAdapter();
        adapter.setClickListener(new MyClickListener<Customer>() {
            @Override
            public void onMyItemClick(Customer data) {
                currentCustomer = data;
                // Menu index 0 opens the edit screen for this customer. Index 1 opens a delete
                // confirmation whose id 1 is matched in onDialogButtonClick. Any other index does
                // nothing.
                switch (data.getMenuIndex()) {
                    case 0:
                        EditCustomerActivity.show(CustomerListActivity.this, data.getId());
                        break;
                    case 1:
                        new CustomAlertDialog(CustomerListActivity.this, getResources().getString(R.string.customer_dialog_delete_title),
                                1, CustomerListActivity.this, getResources().getString(R.string.delete))
                                .show();
                        break;
                }
            }

            @Override
            public void onMyItemLongClick(Customer data) {

            }
        });
        rvProjectList.setAdapter(adapter);
        // Refresh and load-more both go through the same presenter call with the current search
        // text; the last argument is true for a refresh and false for the next page.
        loadManager = new RvLoadAndRefreshManager(srlLayout, rvProjectList) {
            @Override
            public void onLoadMore() {
                mPresenter.loadMore(CustomerListActivity.this, mSearchText, false);
            }

            @Override
            public void onFresh() {
                mPresenter.loadMore(CustomerListActivity.this, mSearchText, true);
            }
        };
        empty = findViewById(R.id.empty);
        empty.setVisibility(View.GONE);
    }

    private void initTitle() {
        TextView tvTitle = findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.tv_title);
        tvTitle.setText(getResources().getString(R.string.customer_manage));
        tvTitle.setTextColor(getResources().getColor(R.color.black_44));
        ImageView tvBack = findViewById(R.id.iv_close);
        tvBack.setVisibility(View.VISIBLE);
        tvBack.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        tvBack.setOnClickListener(this);
        TextView tvRightTv = findViewById(R.id.tv_right);
        tvRightTv.setText(getResources().getString(R.string.btn_add));
        tvRightTv.setOnClickListener(this);
        tvRightTv.setVisibility(View.VISIBLE);
        tvRightTv.setTextColor(getResources().getColor(R.color.green_text));
        findViewById(R.id.in_title).setBackgroundColor(getResources().getColor(R.color.white));
    }

    private void gotoSearchActivity() {
        // Clearing focus and hiding the keyboard leaves the field unfocused, so a later focus gain
        // can fire the listener and open the search screen again.
        mSearchEt.clearFocus();
        CommonUtil.hideSoftInput(mSearchEt);
        SearchCustomerActivity.show(this, "");
    }

    private void showEmpty(String msg) {
        // An empty message keeps the previous hint. The empty view shows only when the manager
        // holds no rows after the load, so a load-more that adds nothing to an existing list keeps
        // the rows visible.
        if (!TextUtils.isEmpty(msg)) {
            empty.setHint(msg);
        }
        empty.setVisibility(loadManager.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The list reloads each time the activity becomes visible, so changes made on the edit
        // screen appear when the user returns.
        loadManager.startAutoRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer;
    }

    @Override
    protected CustomerListView getView() {
        return this;
    }

    @Override
    protected CustomerListPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new CustomerListPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.tv_right:
                EditCustomerActivity.show(CustomerListActivity.this, "");
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoad(List<Customer> list, boolean isRefresh, String message) {
        // A refresh replaces the rows with list, and a load-more appends them. The empty state is
        // judged afterwards, so the count includes the new rows.
        if (isRefresh) {
            loadManager.finishRefresh(list);
        } else {
            loadManager.finishLoadMore(list);
        }
        showEmpty(message);
    }

    @Override
    public void onDeleteResult(boolean isSuccess) {
        if (isSuccess) {
            search();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled. The search text is read from the returned
        // intent through SearchActivity.getSearchText, shown in the field, and becomes the new
        // filter.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            mSearchText = SearchActivity.getSearchText(data);
            mSearchEt.setText(mSearchText);
            search();
        }
    }

    /**
     * Drops focus and the keyboard, then starts a refresh that reaches the presenter through
     * onFresh with the current mSearchText.
     */
    private void search() {
        mSearchEt.clearFocus();
        CommonUtil.hideSoftInput(mSearchEt);
        loadManager.startAutoRefresh();
    }

    @Override
    public void onDialogButtonClick(int confirmResult, boolean isConfirm) {
        // Cancel does nothing. Confirmation id 1 is the delete dialog from the item menu, and it
        // acts on currentCustomer.
        if (!isConfirm) return;
        if (confirmResult == 1) {
            mPresenter.deleteCustomer(CustomerListActivity.this, currentCustomer);
        }
    }

}
