/*
 * Shows order search results for one order status. Pages of matching orders are loaded through
 * OrderListPresenter and reported back through the OrderListView callbacks. The search box is not
 * edited here: focusing it hands the current text and status to SearchOrderActivity and leaves
 * this screen. RvLoadAndRefreshManager drives paging, and each refresh or load-more reads
 * mSearchText and orderStatus at call time, so clearing the text and searching again queries with
 * an empty string. Clicks from OrderAdapter arrive as a GoodOrder whose menu index picks detail,
 * edit, lock, unlock or revoke, and a successful status change triggers a new search.
 */
package com.pelralia.coldchain.hiron.ui.activity.goods;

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
import android.widget.Toast;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.GoodOrder;
import com.pelralia.coldchain.hiron.ui.activity.common.SearchActivity;
import com.pelralia.coldchain.hiron.ui.activity.goods.adapter.OrderAdapter;
import com.pelralia.coldchain.hiron.ui.activity.goods.presenter.OrderListPresenter;
import com.pelralia.coldchain.hiron.ui.activity.goods.view.OrderListView;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.RvLoadAndRefreshManager;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.util.CommonUtil;
import com.pelralia.coldchain.hiron.util.ToastUtil;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.MyClickListener;

import java.util.List;

public class SearchOrderResultActivity extends BaseActivity<OrderListPresenter,OrderListView>
        implements OrderListView {

    private EditText mSearchEt;
    private String mSearchText;
    private EmptyView empty;
    /**
     * Starts this screen with the search text and order status as extras. A null context is
     * ignored instead of throwing.
     */
    public static void show(Context context, String searchText,int status){
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SearchOrderResultActivity.class);
        intent.putExtra("searchText", searchText);
        intent.putExtra("status", status);
        context.startActivity(intent);
    }

    private RvLoadAndRefreshManager loadManager;
    private int orderStatus;
    private GoodOrder goodOrder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_order_result;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Status defaults to 0 when the extra is absent. It sets both which orders are loaded and
        // which popup actions the adapter offers.
        orderStatus = getIntent().getIntExtra("status",0);
        mSearchEt = (EditText) findViewById(R.id.et_search);
        mSearchEt.setHint(getString(R.string.input_outlet_name_search));
        // Gaining focus redirects to the search screen, so the field acts as a button that reopens
        // the search with the current text.
        mSearchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    gotoSearchActivity();
                }
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            mSearchText = SearchActivity.getSearchText(intent);
            mSearchEt.setText(mSearchText);
        }

        ImageView clear = (ImageView) findViewById(R.id.iv_clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads at once with an empty query, since loads read mSearchText when they run.
                mSearchText = "";
                mSearchEt.setText(mSearchText);
                search();
            }
        });

        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.srl_layout);
        RecyclerView rv = (RecyclerView) this.findViewById(R.id.rv_message);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
        rv.setLayoutManager(manager);
        final OrderAdapter orderAdapter = new OrderAdapter(this, orderStatus);
        rv.setAdapter(orderAdapter);
        orderAdapter.setClickListener(new MyClickListener<GoodOrder>() {
            @Override
            public void onMyItemClick(GoodOrder item) {
                // The adapter sets the menu index before calling back: -1 for a row tap, 0 for
                // edit or unlock, 1 for lock and 2 for revoke.
                switch (item.getMenuIndex()) {
                    //点击单个item
                    case -1:
                        OrderDetailActivity.show(SearchOrderResultActivity.this, item.getId());
                        break;
                    case 0:
                        // With status 0 this index opens the goods chooser to edit the order. With
                        // status 1 the same index asks the presenter to set the order back to
                        // status 0.
                        if (orderStatus == 0)
                            GoodsChooseActivity.showForResult(SearchOrderResultActivity.this, false, null, item.getId(), OrderManageActivity.EDIT_ORDER);
                        if (orderStatus == 1) {//编辑=解锁
                            mPresenter.changeOrderStatus(SearchOrderResultActivity.this, item.getId(), 0);
                        }
                        break;
                    case 1:
                        // Indices 1 and 2 are passed straight through as the target status for the
                        // presenter.
                        mPresenter.changeOrderStatus(SearchOrderResultActivity.this, item.getId(), 1);
                        break;
                    case 2:
                        mPresenter.changeOrderStatus(SearchOrderResultActivity.this, item.getId(), 2);
                        break;
                }
            }

            @Override
            public void onMyItemLongClick(GoodOrder item) {

            }
        });

        empty = (EmptyView) findViewById(R.id.empty);
        empty.setVisibility(View.GONE);
        // Both callbacks call the presenter's loadMore and differ only in the isFresh flag. That
        // flag comes back in onLoad to choose finishRefresh or finishLoadMore.
        loadManager = new RvLoadAndRefreshManager(refreshLayout, rv) {
            @Override
            public void onLoadMore() {
                mPresenter.loadMore(SearchOrderResultActivity.this,mSearchText,orderStatus,false);
            }

            @Override
            public void onFresh() {
                mPresenter.loadMore(SearchOrderResultActivity.this,mSearchText,orderStatus,true);
            }
        };
    }



    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes each time the screen becomes visible, so coming back from the detail or edit
        // screen reloads the list. Depends on initView having already created loadManager.
        loadManager.startAutoRefresh();
    }

    private void gotoSearchActivity() {
        mSearchEt.clearFocus();
        CommonUtil.hideSoftInput(mSearchEt);
        SearchOrderActivity.show(this,mSearchText,orderStatus);
        // Calls onBackPressed after the launch so this result screen is not left behind the new
        // search.
        onBackPressed();
    }

    @Override
    protected OrderListPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new OrderListPresenter();
    }

    @Override
    protected OrderListView getView() {
        return this;
    }

    @Override
    public void onLoad(List<GoodOrder> data,  boolean isFresh,String message) {
        if (isFresh) {
            loadManager.finishRefresh(data);
        } else {
            loadManager.finishLoadMore(data);
        }
        showEmpty(message);
    }

    private void showEmpty(String message) {

        // A null or empty message keeps the previous hint. Visibility is judged after the page is
        // applied, so an empty load-more page on a non-empty list keeps the empty view hidden.
        if (!TextUtils.isEmpty(message))
            empty.setHint(message);

        empty.setVisibility(loadManager.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    private void search() {
        mSearchEt.clearFocus();
        CommonUtil.hideSoftInput(mSearchEt);
        // Goes through the refresh path, so the results go to finishRefresh and not to
        // finishLoadMore.
        loadManager.startAutoRefresh();
    }

    /**
     * 修改订单状态回调，成功时刷新列表，失败时提示信息
     *
     */
    @Override
    public void onChangeOrderStatus(boolean isChange,int oldStatus,String message) {
        // A successful change reloads, because the changed order may no longer belong to this
        // status's list. A failure shows a toast only when the presenter supplied a message.
        if (isChange){
            search();
        } else {
            if (message != null)
                ToastUtil.showToast(this,message,Toast.LENGTH_SHORT);
        }

    }

}
