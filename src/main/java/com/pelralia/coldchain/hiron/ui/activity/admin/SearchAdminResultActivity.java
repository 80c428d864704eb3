/*
 * Shows admins matching a search text in a refreshable, paged list and lets the user act on each
 * entry. The text comes from the launch intent; tapping the search field hands control back to
 * SearchAdminActivity, and the clear button reloads with an empty text. RvLoadAndRefreshManager
 * asks AdminListPresenter for pages through loadMore, and the results come back through onLoad,
 * which fills the list and toggles the empty view. Item menu choices open the editor, lock or
 * unlock directly, or go through a confirm dialog whose callback deletes or resets the password of
 * currentAdmin.
 */
package com.pelralia.coldchain.hiron.ui.activity.admin;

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

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.admin.Admin;
import com.pelralia.coldchain.hiron.ui.activity.admin.adapter.AdminListAdapter;
import com.pelralia.coldchain.hiron.ui.activity.admin.presenter.AdminListPresenter;
import com.pelralia.coldchain.hiron.ui.activity.admin.view.AdminListView;
import com.pelralia.coldchain.hiron.ui.activity.common.SearchActivity;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.RvLoadAndRefreshManager;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.util.CommonUtil;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.MyClickListener;
import com.pelralia.coldchain.hiron.widget.dialog.CustomAlertDialog;

import java.util.List;

public class SearchAdminResultActivity extends BaseActivity<AdminListPresenter, AdminListView> implements AdminListView,
        CustomAlertDialog.OnDialogButtonClickListener {

    private EditText mSearchEt;

    private String mSearchText;

    private EmptyView empty;

    private RvLoadAndRefreshManager loadManager;

    /**
     * Admin whose menu was tapped last; onDialogButtonClick acts on it, so it is set before any
     * dialog is shown.
     */
    private Admin currentAdmin;

    /**
     * Launches with plain startActivity, so nothing is returned; does nothing for a null context.
     */
    public static void show(Context context, String searchText) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, SearchAdminResultActivity.class);
        intent.putExtra("searchText", searchText);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        mSearchEt = (EditText) findViewById(R.id.et_search);
        mSearchEt.setHint(getString(R.string.search_admin_hint));
        // The field is not edited here: as soon as it gains focus, control goes back to
        // SearchAdminActivity with the current text.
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

        findViewById(R.id.iv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing empties the text and reloads, so the next request uses an empty search
                // text.
                SearchAdminResultActivity.this.mSearchText = "";
                mSearchEt.setText(mSearchText);
                search();
            }
        });

        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_layout);
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv_message);
        rv.setLayoutManager(new LinearLayoutManager(this));
        AdminListAdapter adapter = new AdminListAdapter();
        adapter.setClickListener(new MyClickListener<Admin>() {
            @Override
            public void onMyItemClick(Admin admin) {
                currentAdmin = admin;
                // menu index: 0 edit, 1 delete, 2 reset password, 3 lock/unlock
                switch (admin.getMenuIndex()) {
                    case 0:
                        EditAdminActivity.show(SearchAdminResultActivity.this, admin.getId());
                        break;
                    case 1:
                        // Callback id 1 marks a delete confirmation and 2 a password reset;
                        // onDialogButtonClick dispatches on these ids.
                        CustomAlertDialog dialog = new CustomAlertDialog(SearchAdminResultActivity.this,
                                getResources().getString(R.string.admin_dialog_delete_title), 1, SearchAdminResultActivity.this,
                                getResources().getString(R.string.delete));
                        dialog.show();
                        break;
                    case 2:
                        CustomAlertDialog dialog2 = new CustomAlertDialog(SearchAdminResultActivity.this,
                                getResources().getString(R.string.admin_dialog_reset_password_title), 2, SearchAdminResultActivity.this,
                                getResources().getString(R.string.admin_dialog_reset_password_name));
                        dialog2.show();
                        break;
                    case 3:
                        // Locking needs no confirmation and sends the opposite of the current
                        // enabled state; onLockAdminResult reloads the list on success.
                        mPresenter.lockAdmin(SearchAdminResultActivity.this, admin.getId(), !admin.isEnabled());
                        break;
                }
            }

            @Override
            public void onMyItemLongClick(Admin admin) {

            }
        });
        rv.setAdapter(adapter);

        empty = (EmptyView) findViewById(R.id.empty);
        empty.setHint(getString(R.string.no_search_admin_desc));
        empty.setVisibility(View.GONE);

        // Both paging callbacks call loadMore with the current search text, passing true for a
        // pull refresh and false for the next page; onLoad uses the same flag to pick
        // finishRefresh or finishLoadMore.
        loadManager = new RvLoadAndRefreshManager(refreshLayout, rv) {
            @Override
            public void onLoadMore() {
                mPresenter.loadMore(SearchAdminResultActivity.this, mSearchText, false);
            }

            @Override
            public void onFresh() {
                mPresenter.loadMore(SearchAdminResultActivity.this, mSearchText, true);
            }
        };
    }

    @Override
    protected AdminListView getView() {
        return this;
    }

    @Override
    protected AdminListPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new AdminListPresenter();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshing in onStart reloads the list every time the screen becomes visible again, such
        // as after returning from EditAdminActivity.
        loadManager.startAutoRefresh();
    }

    /**
     * Clears focus and hides the keyboard, opens the search screen with the current text, then
     * closes this one.
     */
    private void gotoSearchActivity() {
        mSearchEt.clearFocus();
        CommonUtil.hideSoftInput(mSearchEt);

        SearchAdminActivity.show(this, mSearchText);
        onBackPressed();
    }

    //AdminListView

    @Override
    public void onLoad(List<Admin> adminList, boolean isRefresh, String tip) {
        if (isRefresh) {
            loadManager.finishRefresh(adminList);
        } else {
            loadManager.finishLoadMore(adminList);
        }

        showEmpty(tip);
    }

    /**
     * A non-empty tip replaces the empty hint; visibility follows the manager's total count, so a
     * load-more that returns nothing keeps earlier items on screen.
     */
    private void showEmpty(String tip) {
        if (!TextUtils.isEmpty(tip)) {
            empty.setHint(tip);
        }

        empty.setVisibility(loadManager.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    private void search() {
        mSearchEt.clearFocus();
        CommonUtil.hideSoftInput(mSearchEt);

        loadManager.startAutoRefresh();

    }

    //CustomAlertDialog.OnDialogButtonClickListener
    @Override
    public void onDialogButtonClick(int callbackId, boolean isPositiveClick) {
        // Negative clicks do nothing, and so do ids other than 1 and 2.
        if (!isPositiveClick) return;
        if (callbackId == 2) {
            mPresenter.resetPwd(this, currentAdmin);
        } else if (callbackId == 1) {
            mPresenter.deleteAdmin(this, currentAdmin);
        }
    }

    @Override
    public void onDeleteResult(boolean isOK) {
        // A successful delete reloads the list through search so the removed admin disappears.
        if (isOK) search();
    }

    @Override
    public void onResetPwdResult(boolean isOK) {
        // Only a successful reset shows a confirmation; a failure shows nothing here.
        if (isOK)
            CustomAlertDialog.alertDialog(this, getResources().getString(R.string.admin_dialog_reset_password_success_title));
    }

    @Override
    public void onLockAdminResult(boolean isOK) {
        if (isOK) {
            // Reloads with refresh set so the item's new lock state is drawn.
            mPresenter.loadMore(this, mSearchText, true);
        }
    }
}
