/*
 * Paged list of admin accounts with add, edit, delete, password-reset and lock actions.
 * RvLoadAndRefreshManager drives paging: its refresh and load-more hooks call
 * AdminListPresenter.loadMore with the current search text. The presenter answers through onLoad,
 * which fills the list and toggles the empty view. Item actions follow the tapped Admin's menu
 * index; delete and reset first ask for confirmation in a CustomAlertDialog and keep the target in
 * currentAdmin until onDialogButtonClick. Each onStart, returned search, and successful delete or
 * lock restarts the refresh, so the list reloads after other screens close.
 */
package com.pelralia.coldchain.hiron.ui.activity.admin;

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
import com.pelralia.coldchain.hiron.data.bean.admin.Admin;
import com.pelralia.coldchain.hiron.ui.activity.admin.adapter.AdminListAdapter;
import com.pelralia.coldchain.hiron.ui.activity.admin.presenter.AdminListPresenter;
import com.pelralia.coldchain.hiron.ui.activity.admin.view.AdminListView;
import com.pelralia.coldchain.hiron.ui.activity.common.SearchActivity;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.RvLoadAndRefreshManager;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.util.CommonUtil;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.ItemInputSearch;
import com.pelralia.coldchain.hiron.widget.MyClickListener;
import com.pelralia.coldchain.hiron.widget.dialog.CustomAlertDialog;

import java.util.List;

/**
 * 账号列表
 */
public class AdminListActivity extends BaseActivity<AdminListPresenter, AdminListView> implements View.OnClickListener, AdminListView, CustomAlertDialog.OnDialogButtonClickListener {

    private EmptyView empty;
    private RvLoadAndRefreshManager loadManager;
    private EditText mSearchEt;
    private TextView mCancelTv;
    /**
     * Filter passed to every loadMore call. It is null until a search returns and becomes empty
     * when the search box is cleared.
     */
    private String mSearchText;

    /**
     * Admin from the latest tap. It is set before any dialog opens so that the dialog callback
     * knows which account to act on; a later tap replaces it.
     */
    private Admin currentAdmin;



    public static void show(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, AdminListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_admin_list;
    }

    @Override
    protected AdminListView getView() {
        return this;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initTitle();
        ItemInputSearch iiSearch = (ItemInputSearch) findViewById(R.id.iis_search);
        // Only clearing is handled: it drops the filter and reloads the full list.
        iiSearch.setEditListener(new ItemInputSearch.OnEditChangeListener() {
            @Override
            public void onClear() {
                mSearchText = "";
                search();
            }

            @Override
            public void onEditorAction(String str) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onEditChanged() {
            }
        });
        mSearchEt = (EditText) findViewById(R.id.et_search);
        mSearchEt.setHint(getString(R.string.search_admin_hint));
        // Gaining focus opens the search screen instead of allowing editing here.
        // gotoSearchActivity clears the focus and hides the keyboard before launching it.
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

        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_layout);
        RecyclerView rvMessage = (RecyclerView) findViewById(R.id.rv_message);
        rvMessage.setLayoutManager(new LinearLayoutManager(this));
        AdminListAdapter adapter = new AdminListAdapter();
        adapter.setClickListener(new MyClickListener<Admin>() {
            @Override
            public void onMyItemClick(Admin admin) {
                currentAdmin = admin;
                // Index 0 opens the editor with the admin's id. Indexes 1 and 2 open confirm
                // dialogs whose type argument (1 delete, 2 reset) is matched later in
                // onDialogButtonClick. Index 3 calls lockAdmin with the negated isEnabled value,
                // so enabled accounts are locked and disabled ones unlocked. Any other index does
                // nothing.
                switch (admin.getMenuIndex()) {
                    case 0:
                        EditAdminActivity.show(AdminListActivity.this, admin.getId());
                        break;
                    case 1:
                        new CustomAlertDialog(AdminListActivity.this,getResources().getString(R.string.admin_dialog_delete_title),1,AdminListActivity.this,getResources().getString(R.string.delete)).show();
                        break;
                    case 2:
                        new CustomAlertDialog(AdminListActivity.this, getResources().getString(R.string.admin_dialog_reset_password_title),2, AdminListActivity.this,getResources().getString(R.string.admin_dialog_reset_password_name)).show();
                        break;
                    case 3:
                        mPresenter.lockAdmin(AdminListActivity.this, admin.getId(), !admin.isEnabled());
                        break;
                }
            }

            @Override
            public void onMyItemLongClick(Admin admin) {

            }
        });
        rvMessage.setAdapter(adapter);
        // onFresh passes true and onLoadMore passes false. The flag returns in onLoad, where it
        // chooses between finishRefresh and finishLoadMore.
        loadManager = new RvLoadAndRefreshManager(refreshLayout, rvMessage) {
            @Override
            public void onLoadMore() {
                mPresenter.loadMore(AdminListActivity.this, mSearchText, false);
            }
            @Override
            public void onFresh() {
                mPresenter.loadMore(AdminListActivity.this, mSearchText, true);
            }
        };
        empty = (EmptyView) findViewById(R.id.empty);
        empty.setVisibility(View.GONE);
    }

    private void initTitle() {
        TextView  title = (TextView) findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.tv_title);
        title.setText(getResources().getString(R.string.account_manage));
        title.setTextColor(getResources().getColor(R.color.black_44));
        ImageView close = (ImageView) findViewById(R.id.iv_close);
        close.setVisibility(View.VISIBLE);
        close.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        close.setOnClickListener(this);

        TextView right = (TextView) findViewById(R.id.tv_right);
        right.setText(getResources().getString(R.string.btn_add));
        right.setOnClickListener(this);
        right.setVisibility(View.VISIBLE);
        right.setTextColor(getResources().getColor(R.color.green_text));
        findViewById(R.id.in_title).setBackgroundColor(getResources().getColor(R.color.white));
    }

    private void gotoSearchActivity() {
        mSearchEt.clearFocus();
        CommonUtil.hideSoftInput(mSearchEt);
        SearchAdminActivity.show(this, "");
    }

    /**
     * A non-empty text replaces the hint; an empty or null text keeps the current hint. Visibility
     * follows the manager's item count, so zero items shows the empty view.
     */
    private void showEmpty(String emptyText) {
        if (!TextUtils.isEmpty(emptyText)) {
            empty.setHint(emptyText);
        }
        empty.setVisibility(loadManager.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Refreshing here reloads the list whenever the screen starts again, for instance after
     * EditAdminActivity closes.
     */
    @Override
    public void onStart() {
        super.onStart();

        loadManager.startAutoRefresh();
    }

    @Override
    protected AdminListPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new AdminListPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
            // An empty id is passed here, while item edits pass the admin's id.
            case R.id.tv_right:
                EditAdminActivity.show(this, "");
        }
    }

    /**
     * Cancel does nothing. A confirmed type 2 resets and type 1 deletes currentAdmin, matching the
     * type numbers given when the dialogs were built.
     */
    @Override
    public void onDialogButtonClick(int type, boolean isSure) {
        if (!isSure) {
            return;
        }

        if (type == 2) {
                mPresenter.resetPwd(this, currentAdmin);
        } else if (type == 1) {
                mPresenter.deleteAdmin(this, currentAdmin);
        }
    }

    // callback
    @Override
    public void onLoad(List<Admin> list, boolean onFresh, String emptyText) {
        // The onFresh flag sent with the request decides whether the list is replaced or appended
        // to. The empty view is updated after the list changes, so the count it checks is current.
        if (onFresh) {
            loadManager.finishRefresh(list);
        } else {
            loadManager.finishLoadMore(list);
        }
        showEmpty(emptyText);
    }

    /**
     * A successful delete reloads the list through search so the row goes away; a failure leaves
     * the list as it is.
     */
    @Override
    public void onDeleteResult(boolean success) {
        if (success) {
            search();
        }
    }

    /**
     * A successful reset only shows a confirmation dialog; the list is not reloaded.
     */
    @Override
    public void onResetPwdResult(boolean success) {
        if (success) {
            CustomAlertDialog.alertDialog(this, getResources().getString(R.string.admin_dialog_reset_password_success_title));
        }
    }

    /**
     * Reloading after a lock change shows the account's new enabled state.
     */
    @Override
    public void onLockAdminResult(boolean success) {
        if (success) {
            search();
        }
    }

    // 搜索

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK is handled. The returned text becomes the filter, is
        // shown in the box, and the list reloads.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == RESULT_OK) {
            mSearchText = SearchActivity.getSearchText(data);
            mSearchEt.setText(mSearchText);
            search();
        }
    }

    /**
     * Focus and keyboard are cleared before the refresh starts. The refresh then calls loadMore
     * with the current mSearchText.
     */
    private void search() {
        mSearchEt.clearFocus();
        CommonUtil.hideSoftInput(mSearchEt);
        loadManager.startAutoRefresh();
    }
}
