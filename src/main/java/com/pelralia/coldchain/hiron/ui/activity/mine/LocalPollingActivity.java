/*
 * Lists locally stored polling records in a paged, pull-to-refresh list with delete support.
 * RvLoadAndRefreshManager connects the SwipeRefreshLayout and RecyclerView and calls back into
 * search, which asks LocalPollingPresenter to load data. Results return through onLoad, are handed
 * to the manager, and then the empty view is updated. A long press on a row asks for confirmation
 * and then has the presenter delete the record, after which onDelete removes the row. The item
 * count kept by the manager decides both whether the empty view shows and whether a reload is
 * needed.
 */
package com.pelralia.coldchain.hiron.ui.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.db.LocalPollingInfo;
import com.pelralia.coldchain.hiron.ui.activity.mine.adapter.LocalPollingAdapter;
import com.pelralia.coldchain.hiron.ui.activity.mine.presenter.LocalPollingPresenter;
import com.pelralia.coldchain.hiron.ui.activity.mine.view.LocalPollingView;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.RvLoadAndRefreshManager;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.dialog.CustomAlertDialog;
import com.pelralia.coldchain.hiron.yili_en.R;

import java.util.List;

public class LocalPollingActivity extends BaseActivity<LocalPollingPresenter, LocalPollingView> implements LocalPollingView, View.OnClickListener{

    private SwipeRefreshLayout sRefreshLayout;
    private LocalPollingAdapter adapter;
    private RvLoadAndRefreshManager loadManager;
    private EmptyView empty;

    /**
     * Does nothing when given a null activity.
     */
    public static void show(Activity context){
        if (context == null) return;
        Intent intent = new Intent(context, LocalPollingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initTitle();
        init();
    }

    @Override
    protected LocalPollingPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new LocalPollingPresenter();
    }

    @Override
    protected LocalPollingView getView() {
        return this;
    }

    private void initTitle(){
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(getResources().getString(com.pelralia.coldchain.hiron.R.string.local_polling));
        title.setTextColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.black_44));
        ImageView close = (ImageView) findViewById(com.pelralia.coldchain.hiron.R.id.iv_close);
        close.setVisibility(View.VISIBLE);
        close.setImageDrawable(getResources().getDrawable(com.pelralia.coldchain.hiron.R.mipmap.icon_back));
        close.setOnClickListener(this);
        findViewById(com.pelralia.coldchain.hiron.R.id.in_title).setBackgroundColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.white));
    }

    private void init(){
        RecyclerView recyclerView = (RecyclerView)findViewById(com.pelralia.coldchain.hiron.R.id.rv_message);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new LocalPollingAdapter(this);
        // A long press hands the row's record and position to the delete confirmation; onDelete
        // later removes the row at the position it receives.
        adapter.selfClickListener = new LocalPollingAdapter.SelfClickListener() {
            @Override
            public void onClick(LocalPollingInfo data, int position) {
                LocalPollingActivity.show(LocalPollingActivity.this);
            }

            @Override
            public void onLongClick(LocalPollingInfo data, int position) {
                showDeleteDeviceDialog(data, position);
            }
        };
        recyclerView.setAdapter(adapter);

        sRefreshLayout = (SwipeRefreshLayout)findViewById(com.pelralia.coldchain.hiron.R.id.sRefreshLayout);
        sRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                search(false);
            }
        });
        // The manager's onFresh runs a refresh load and onLoadMore a load-more call; the flag
        // passed to search tells the two apart.
        loadManager = new RvLoadAndRefreshManager(sRefreshLayout, recyclerView) {
            @Override
            public void onLoadMore() {
                search(false);
            }

            @Override
            public void onFresh() {
                search(true);
            }
        };
        // The empty view starts hidden and appears only once showEmpty finds no items after a
        // load.
        empty = (EmptyView)findViewById(com.pelralia.coldchain.hiron.R.id.empty);
        empty.setVisibility(View.GONE);
        loadManager.startAutoRefresh();
    }

    private void showDeleteDeviceDialog(final LocalPollingInfo data, final int position){
        CustomAlertDialog dialog = new CustomAlertDialog(this, getResources().getString(com.pelralia.coldchain.hiron.R.string.dialog_delete_title), 1, new CustomAlertDialog.OnDialogButtonClickListener() {
            @Override
            public void onDialogButtonClick(int rowId, boolean isPositive) {
                // Only the positive button deletes; cancelling keeps both the record and the row.
                if (!isPositive) return;
                mPresenter.delete(LocalPollingActivity.this, data, position);
            }
        });
        dialog.show();
    }

    @Override
    public void onDelete(boolean success, int position) {
        if (success){
            // Removes the row only after success is reported. If that leaves the list empty, for
            // example deleting the single remaining record so the count goes from 1 to 0, a
            // refresh load runs to refill the list or show the empty view.
            adapter.removeData(position);
            if (loadManager.getCount() == 0) search(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Single entry point for loads. The isRefresh flag goes to the presenter, and onLoad uses its
     * own isRefresh argument to decide how the result is handed to the manager.
     */
    private void search(boolean isRefresh) {
        mPresenter.loadData(this, isRefresh);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.pelralia.coldchain.hiron.R.id.iv_close) {
            onBackPressed();
        }
    }

    @Override
    public void onLoad(List<LocalPollingInfo> list, String msg, boolean isRefresh) {
        // A refresh result goes to finishRefresh and anything else to finishLoadMore. showEmpty
        // runs afterwards, so it reads the count only after the manager has taken the new list.
        if (isRefresh) {
            loadManager.finishRefresh(list);
        } else {
            loadManager.finishLoadMore(list);
        }
        showEmpty(msg);
    }

    private void showEmpty(String msg){
        // A non-empty message becomes the empty-view hint; otherwise the previous hint stays. The
        // view shows only when the manager holds no items, so a refresh returning an empty list
        // with message m shows the view with hint m.
        if (!TextUtils.isEmpty(msg)) empty.setHint(msg);
        empty.setVisibility(loadManager.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Restarts the automatic refresh only when both the request code and the result code match
        // these values; any other result leaves the list unchanged.
        if (requestCode == 0xFF && resultCode == 0xf1) {
            loadManager.startAutoRefresh();
        }
    }

    @Override
    protected int getLayoutId() {
        return com.pelralia.coldchain.hiron.R.layout.activity_local_polling;
    }
}
