/*
 * Lists the details for one outlet, chosen by outletsId, in a list that can be refreshed and paged
 * and whose rows depend on an int state. Both values arrive through the arguments set in
 * newInstance and are read by checkArguments at the start of initView, before the adapter and load
 * callbacks that use them are built. The refresh and load-more callbacks pass state, outletsId and
 * a refresh flag to SearchOutletsDetailPresenter, and the results return through onLoad. onStart
 * calls search, which starts the load manager's auto refresh.
 */
package com.pelralia.coldchain.hiron.ui.fragment.polling;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.polling.SearchOutletsDetail;
import com.pelralia.coldchain.hiron.ui.activity.device.DeviceDetailActivity;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.RvLoadAndRefreshManager;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.fragment.polling.adapter.SearchOutletsDetailAdapter;
import com.pelralia.coldchain.hiron.ui.fragment.polling.presenter.SearchOutletsDetailPresenter;
import com.pelralia.coldchain.hiron.ui.fragment.polling.view.SearchOutletsDetailView;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.MyClickListener;

import java.util.List;

public class SearchOutletsDetailFragment
		extends BaseFragment<SearchOutletsDetailPresenter, SearchOutletsDetailView>
        implements SearchOutletsDetailView {

    private int state;


    private String outletsId;
    private RvLoadAndRefreshManager loadManager;
    private EmptyView empty;

    /**
     * Both values go into the arguments Bundle so that Android can restore them when it re-creates
     * the fragment.
     */
    public static SearchOutletsDetailFragment newInstance(int state,String outletsId) {
        Bundle args = new Bundle();
        args.putInt("state", state);
        args.putString("outletsId", outletsId);

        SearchOutletsDetailFragment fragment = new SearchOutletsDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_search_outlets_detail;
    }

    @Nullable
    @Override
    protected SearchOutletsDetailPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new SearchOutletsDetailPresenter();
    }

    @Override
    protected void initView(View parent, Bundle savedInstanceState) {

        // This must come first: the adapter is constructed with state, and the click and load
        // callbacks below read state and outletsId.
        checkArguments();

        SwipeRefreshLayout srlLayout = (SwipeRefreshLayout) parent.findViewById(R.id.srl_layout);
        RecyclerView recyclerView = (RecyclerView)parent.findViewById(R.id.rv_message);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        SearchOutletsDetailAdapter adapter = new SearchOutletsDetailAdapter(state);
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(new MyClickListener<SearchOutletsDetail>() {
            @Override
            public void onMyItemLongClick(SearchOutletsDetail data) {

            }

            @Override
            public void onMyItemClick(SearchOutletsDetail data) {
                // The device detail screen gets the row's asset number and a boolean from state:
                // state 1 passes true, and state 2 passes false.
                DeviceDetailActivity.show(getActivity(), data.getAssetNumber(),state == 1);

            }
        });
        empty = (EmptyView) parent.findViewById(R.id.empty);
        empty.setVisibility(View.GONE);
        // The callbacks read the state and outletsId fields at call time. They pass true for a
        // pull refresh and false for loading more.
        loadManager = new RvLoadAndRefreshManager(srlLayout, recyclerView) {
            @Override
            public void onLoadMore() {
                mPresenter.loadMore(SearchOutletsDetailFragment.this,state,outletsId, false);
            }

            @Override
            public void onFresh() {
                mPresenter.loadMore(SearchOutletsDetailFragment.this,state,outletsId, true);
            }
        };
    }



    @Override
    public void onStart() {
        super.onStart();
        // Reloading in onStart means the list is fetched again each time the fragment becomes
        // visible.
        this.search();


    }






    /**
     * Without arguments, state becomes 1 and outletsId stays null, which is then passed to the
     * presenter unchanged.
     */
    private void checkArguments() {
        Bundle args = getArguments();
        if(args != null){
            state = args.getInt("state");
            outletsId = args.getString("outletsId");
        }
        else{
            state = 1;
        }
    }

    @Override
    protected SearchOutletsDetailView getMyView() {
        return this;
    }

    /**
     * isFresh chooses finishRefresh or finishLoadMore. showEmpty runs afterwards so the empty view
     * reflects the updated item count.
     */
    @Override
    public void onLoad(List<SearchOutletsDetail> mList, boolean isFresh, String message) {
        if (isFresh) {
            loadManager.finishRefresh(mList);
        } else {
            loadManager.finishLoadMore(mList);
        }
        showEmpty(message);
    }


    /**
     * An empty message keeps the earlier hint. The view shows only when the manager holds no
     * items: 0 items shows it, and 2 items hide it.
     */
    private void showEmpty(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            empty.setHint(hint);
        }
        empty.setVisibility(loadManager.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Public, so code outside this fragment can also trigger a reload through the load manager.
     */
    public void search() {
        loadManager.startAutoRefresh();
    }

}
