/*
 * Shows the user's messages in a pull-to-refresh, paged list, and opens the add and detail screens
 * from it. `init` asks the presenter for the user's permission and starts an auto refresh. The
 * load manager then drives `search`, which calls `mPresenter.loadData`, and the answer comes back
 * through `onLoad`. A delete tap saves the row position in `deletePosition` and asks the presenter
 * to delete it. When `onDelete` is called back it removes that row and reloads if the list is now
 * empty. A successful send in `MessageAddActivity` triggers a new refresh through
 * `onActivityResult`.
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

import com.pelralia.coldchain.hiron.data.bean.MessageListData;
import com.pelralia.coldchain.hiron.data.bean.User;
import com.pelralia.coldchain.hiron.ui.activity.mine.adapter.MessageAdapter;
import com.pelralia.coldchain.hiron.ui.activity.mine.presenter.MessagePresenter;
import com.pelralia.coldchain.hiron.ui.activity.mine.view.MessageView;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.RvLoadAndRefreshManager;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.yili_en.R;

public class MessageActivity extends BaseActivity<MessagePresenter, MessageView> implements MessageView,
        View.OnClickListener, MessageAdapter.IonSlidingViewClickListener {

    private MessageAdapter adapter;
    private EmptyView empty;
    private SwipeRefreshLayout sRefreshLayout;
    private TextView tvRight;
    private RvLoadAndRefreshManager loadManager;
    /**
     * Adapter position of the row whose delete is pending. It is set in `onDeleteBtnCilck` and
     * read in `onDelete` after the presenter answers, so a second delete tap before that answer
     * replaces it.
     */
    private int deletePosition;


    /**
     * A null activity returns quietly. Plain `startActivity` is used because this screen expects
     * no result back.
     */
    public static void show(Activity activity) {
        if (activity == null)
            return;
        activity.startActivity(new Intent(activity, MessageActivity.class));
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initTitle();
        init();
    }

    @Override
    protected MessagePresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new MessagePresenter();
    }

    private void initTitle() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(getResources().getString(R.string.message_manager));
        title.setTextColor(getResources().getColor(R.color.black_44));
        ImageView back = (ImageView) findViewById(R.id.iv_close);
        back.setVisibility(View.VISIBLE);
        back.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        back.setOnClickListener(this);
        // The add button ends up visible here. `onGetPermissionResult` later hides it unless the
        // user has `isAppMessage`.
        tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setVisibility(View.GONE);
        tvRight.setText(getResources().getString(R.string.btn_new_add));
        tvRight.setOnClickListener(this);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setTextColor(getResources().getColor(R.color.green_text));
        findViewById(R.id.in_title).setBackgroundColor(getResources().getColor(R.color.white));
    }

    private void init() {
        // The permission answer touches `tvRight`, so `initTitle` must have run first; `initView`
        // keeps that order.
        mPresenter.getPermission(this);
        RecyclerView deviceRv = (RecyclerView) findViewById(R.id.rv_message);
        deviceRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageAdapter(this);
        deviceRv.setAdapter(adapter);
        sRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.sRefreshLayout);
        sRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                search(false);
            }
        });
        // `onFresh` passes true, so `onLoad` hands the rows to `finishRefresh`. `onLoadMore`
        // passes false, so they go to `finishLoadMore`.
        loadManager = new RvLoadAndRefreshManager(sRefreshLayout, deviceRv) {
            @Override
            public void onLoadMore() {
                search(false);
            }

            @Override
            public void onFresh() {
                search(true);
            }
        };
        empty = (EmptyView) findViewById(R.id.empty);
        empty.setVisibility(View.GONE);
        // Starts the first load. The empty view stays hidden until the first `onLoad` decides from
        // the row count.
        loadManager.startAutoRefresh();
    }

    @Override
    protected MessageView getView() {
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void search(boolean isInit) {
        mPresenter.loadData(this, isInit);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.tv_right:
                MessageAddActivity.show(this);
                break;
        }
    }

    @Override
    public void onLoad(MessageListData rst, String msg, boolean isInit) {
        // rst is null when msg reports an error; the manager then keeps the rows it has.
        if (isInit) {
            loadManager.finishRefresh(rst == null ? null : rst.getList());
        } else {
            loadManager.finishLoadMore(rst == null ? null : rst.getList());
        }
        // Called after the manager has taken the new rows, so `getCount` already includes them.
        showEmpty(msg);
    }

    @Override
    public void onGetPermissionResult(boolean isSuccess, User user) {
        if (isSuccess) {
            // Only a successful answer changes the button. On failure it keeps whatever visibility
            // `initTitle` gave it.
            tvRight.setVisibility(user.isAppMessage() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDelete() {
        // Removes the row at the saved position. If that leaves no rows, it reloads with `isInit`
        // true so the list and the empty view are rebuilt.
        adapter.removeData(deletePosition);
        if (loadManager.getCount() == 0) {
            search(true);
        }
    }

    private void showEmpty(String msg) {
        // An empty `msg` keeps the previous hint. Visibility depends only on the row count, so an
        // error while rows are shown leaves the list in place.
        if (!TextUtils.isEmpty(msg)) {
            empty.setHint(msg);
        }
        empty.setVisibility(loadManager.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick(View view, MessageListData.ListBean data) {
        MessageDetailActivity.show(this, data);
    }

    @Override
    public void onDeleteBtnCilck(View view, MessageListData.ListBean data, int position) {
        this.deletePosition = position;
        mPresenter.deleteMsg(this, data.getId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only `RESP_OK`, which `MessageAddActivity` sets after a send, triggers a refresh.
        // Backing out returns the default result and nothing reloads.
        if (requestCode == MessageAddActivity.REQ && resultCode == MessageAddActivity.RESP_OK) {
            loadManager.startAutoRefresh();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }
}
