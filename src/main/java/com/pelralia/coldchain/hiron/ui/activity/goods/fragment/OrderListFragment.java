/*
 * Shows one tab's list of goods orders for the order status passed in through the arguments
 * bundle, with pull-to-refresh and paging handled by an RvLoadAndRefreshManager. The manager's
 * callbacks ask the presenter for a page, passing the search text and status. The presenter
 * answers through onLoad, which hands the page to the manager and then updates the empty view. A
 * tap on a row's menu either opens another screen or asks the presenter to change that order's
 * status, and a successful change reloads the list through search(). initView creates loadManager,
 * which onStart, setUserVisibleHint (only once resumed) and search() all use.
 */
package com.pelralia.coldchain.hiron.ui.activity.goods.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.GoodOrder;
import com.pelralia.coldchain.hiron.ui.activity.goods.GoodsChooseActivity;
import com.pelralia.coldchain.hiron.ui.activity.goods.OrderDetailActivity;
import com.pelralia.coldchain.hiron.ui.activity.goods.OrderManageActivity;
import com.pelralia.coldchain.hiron.ui.activity.goods.SearchOrderActivity;
import com.pelralia.coldchain.hiron.ui.activity.goods.adapter.OrderAdapter;
import com.pelralia.coldchain.hiron.ui.activity.goods.presenter.OrderListPresenter;
import com.pelralia.coldchain.hiron.ui.activity.goods.view.OrderListView;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.RvLoadAndRefreshManager;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.util.CommonUtil;
import com.pelralia.coldchain.hiron.util.ToastUtil;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.MyClickListener;
import com.pelralia.coldchain.hiron.widget.dialog.CustomAlertDialog;

import java.util.List;

public class OrderListFragment extends BaseFragment<OrderListPresenter, OrderListView>
        implements OrderListView, CustomAlertDialog.OnDialogButtonClickListener{

    private EditText mSearchEt;
    private TextView mCancelTv;
    private RvLoadAndRefreshManager loadManager;
    /**
     * Read from the "state" argument, or 0 when there are no arguments. It selects which orders
     * the tab loads and which menu actions the click handler runs.
     */
    private int orderStatus;
    /**
     * Passed as the search text on every page request, both refresh and load-more.
     */
    private String mSearchText;
    private EmptyView empty;

    /**
     * The order most recently tapped, set before the menu action for it is dispatched.
     */
    private GoodOrder goodOrder;

    /**
     * The status is stored under the "state" key, and checkArguments reads it back with that same
     * key, so the two must stay in step.
     */
    public static OrderListFragment newInstance(int orderStatus) {
        Bundle args=new Bundle();
        args.putInt("state",orderStatus);
        OrderListFragment orderListFragment=new OrderListFragment();
        orderListFragment.setArguments(args);
        return orderListFragment;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // This must run first, because the adapter and the refresh callbacks below read
        // orderStatus.
        checkArguments();

        mSearchEt = (EditText) rootView.findViewById(R.id.et_search);
        mSearchEt.setHint(getString(R.string.input_outlet_name_search));

        // Focusing the search box never lets the user type here; gaining focus opens the search
        // screen instead.
        mSearchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    gotoSearchActivity();
                }
            }
        });

        mCancelTv = (TextView) rootView.findViewById(R.id.tv_cancel);
        mCancelTv.setVisibility(View.GONE);
        rootView.findViewById(R.id.ll_search_root)
                .setBackgroundColor(getResources().getColor(R.color.gray_bg));

        SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_layout);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_message);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        OrderAdapter adapter = new OrderAdapter(getActivity(),orderStatus);
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(new MyClickListener<GoodOrder>() {

            @Override
            public void onMyItemClick(GoodOrder order) {
                goodOrder = order;
                // The tapped item's menu index picks the action. For example, on the status-0 tab
                // index 0 opens goods choosing in edit mode for that order id, and on the status-1
                // tab index 0 requests status 0. Indexes 1 and 2 request status 1 and 2 on any
                // tab, -1 opens the order detail, and any other index does nothing.
                switch (order.getMenuIndex()) {
                    case 0:
                        // These two checks are independent, so on a tab whose status is neither 0
                        // nor 1, menu index 0 does nothing.
                        if (orderStatus == 0) {
                            GoodsChooseActivity.showForResult(getActivity(), false, null, order.getId(), OrderManageActivity.EDIT_ORDER);
                        }

                        if (orderStatus == 1) {
                            mPresenter.changeOrderStatus(OrderListFragment.this, order.getId(), 0);
                        }

                        break;
                    case 1:
                        mPresenter.changeOrderStatus(OrderListFragment.this, order.getId(), 1);
                        break;
                    case 2:
                        mPresenter.changeOrderStatus(OrderListFragment.this, order.getId(), 2);
                        break;
                    case -1:
                        OrderDetailActivity.show(getActivity(), order.getId());
                        break;
                }
            }

            @Override
            public void onMyItemLongClick(GoodOrder message) {

            }
        });

        empty = (EmptyView) rootView.findViewById(R.id.empty);
        empty.setVisibility(View.GONE);

        // Refresh and load-more share one presenter method. The last argument is true to start
        // again from the first page and false to append the next page.
        loadManager = new RvLoadAndRefreshManager(swipeLayout, recyclerView) {
            @Override
            public void onLoadMore() {
                mPresenter.loadMore(OrderListFragment.this, mSearchText, orderStatus, false);
            }

            @Override
            public void onFresh() {
                mPresenter.loadMore(OrderListFragment.this, mSearchText, orderStatus,true);
            }
        };
    }

    /**
     * Focus is cleared before leaving, so a later tap on the box is a new focus change and fires
     * the listener again. The search screen opens with empty text and this tab's status.
     */
    private void gotoSearchActivity() {
        mSearchEt.clearFocus();
        CommonUtil.hideSoftInput(mSearchEt);
        SearchOrderActivity.show(getActivity(), "", orderStatus);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start reloads the list, so returning from the detail or edit screen shows current
        // data.
        loadManager.startAutoRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A tab chosen again reloads too, so an order whose status changed on another tab shows up.
        if (isVisibleToUser && isResumed()) loadManager.startAutoRefresh();
    }

    private void checkArguments() {
        // A fragment built without newInstance has no arguments and falls back to status 0.
        Bundle args = getArguments();
        if (args != null) {
            orderStatus = args.getInt("state");
        } else {
            orderStatus = 0;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected OrderListPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new OrderListPresenter();
    }

    @Override
    protected OrderListView getMyView() {
        return this;
    }

    @Override
    public void onLoad(List<GoodOrder> data, boolean isFresh, String msg) {
        if (isFresh) {
            loadManager.finishRefresh(data);
        } else {
            loadManager.finishLoadMore(data);
        }

        showEmpty(msg);
    }

    @Override
    public void onChangeOrderStatus(boolean success, int status, String msg) {
        if (success) {
            search();
        } else if(msg != null){
            ToastUtil.showToast(getActivity(), msg, 0);
        }
    }

    private void showEmpty(String msg) {
        // A null or empty message leaves the empty view's previous hint in place.
        if (!TextUtils.isEmpty(msg))
            empty.setHint(msg);
        // Visibility depends only on the item count: with 0 items the empty view is shown, and
        // with 3 it is hidden.
        int visible = loadManager.getCount() > 0 ? View.GONE : View.VISIBLE;
        empty.setVisibility(visible);
    }

    /**
     * Hides the keyboard and reloads from the first page through the manager's auto refresh.
     */
    private void search() {
        mSearchEt.clearFocus();
        CommonUtil.hideSoftInput(mSearchEt);
        loadManager.startAutoRefresh();
    }

    @Override
    public void onDialogButtonClick(int i, boolean b) {
    }

}
