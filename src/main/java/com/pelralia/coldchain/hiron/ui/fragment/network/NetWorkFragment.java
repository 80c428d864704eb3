/*
 * Shows a pull-to-refresh, paged list of network survey records and sends taps to other screens.
 * initView builds the list, its adapter and an RvLoadAndRefreshManager whose refresh and load-more
 * callbacks ask NetWorkPresenter for data. The presenter answers through onLoad, which hands the
 * page to the manager and then updates the empty view. onStart starts an automatic refresh each
 * time the fragment starts, so initView must have run before it. Focusing the search box opens a
 * separate search screen, and the header icon opens the survey form.
 */
package com.pelralia.coldchain.hiron.ui.fragment.network;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.NetWorkItem;
import com.pelralia.coldchain.hiron.ui.activity.survey.NetWorkSurveyActivity;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.RvLoadAndRefreshManager;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.fragment.service.ServiceSearchActivity;
import com.pelralia.coldchain.hiron.util.CommonUtil;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.MyClickListener;

import java.util.List;

public class NetWorkFragment extends BaseFragment<NetWorkPresenter, NetWorkView> implements View.OnClickListener,
        NetWorkView {

    private TextView mCancelTv;
    private EmptyView empty;
    private ImageView imgAdd;
    private EditText mSearchEt;
    private RvLoadAndRefreshManager loadManager;


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_network;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Delegates to the private overload, which also sets up the title bar.
        initView(view);
    }

    private void initTitle(View rootView) {
        TextView tvTitle = (TextView) rootView.findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.tv_title);
        tvTitle.setText(getResources().getString(R.string.network_survey));
        ImageView iv_show = (ImageView) rootView.findViewById(R.id.iv_show);
        // This listener is replaced in initView, because imgAdd is looked up from the same iv_show
        // view.
        iv_show.setOnClickListener(this);
        View llTitle = rootView.findViewById(R.id.in_title);
        llTitle.setBackgroundColor(getResources().getColor(R.color.green_bg));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // loadManager is only assigned in initView; the refresh started here ends in onLoad with
        // isFirst true.
        loadManager.startAutoRefresh();
    }

    private void initView(View rootView) {
        initTitle(rootView);
        mSearchEt = (EditText) rootView.findViewById(R.id.et_search);
        imgAdd = (ImageView) rootView.findViewById(R.id.iv_show);

        mSearchEt.setHint(getString(R.string.search_outlets_hint_network));
        mSearchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Gaining focus is the trigger instead of typing; gotoSearchActivity clears
                    // the focus again so a later tap fires this once more.
                    gotoSearchActivity();
                }
            }
        });
        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetWorkSurveyActivity.show(getActivity());
            }
        });
        mCancelTv = (TextView) rootView.findViewById(R.id.tv_cancel);
        // Cancel is hidden because searching happens on another screen.
        mCancelTv.setVisibility(View.GONE);
        View llSearchRoot = rootView.findViewById(R.id.ll_search_root);
        llSearchRoot.setBackgroundColor(getResources().getColor(R.color.gray_bg));

        empty = (EmptyView) rootView.findViewById(R.id.empty);
        // Starts hidden; showEmpty decides its visibility after each load.
        empty.setVisibility(View.GONE);
        SwipeRefreshLayout srlLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_layout);
        RecyclerView rvMessage = (RecyclerView) rootView.findViewById(R.id.rv_message);
        rvMessage.setLayoutManager(new LinearLayoutManager(getContext()));
        NetWorkRecordAdapter adapter = new NetWorkRecordAdapter();
        adapter.setClickListener(new MyClickListener<NetWorkItem>() {
            @Override
            public void onMyItemClick(NetWorkItem item) {
                // Opens the result screen by the record id; long click has an empty body.
                NetWorkResultActivity.show(getActivity(), item.getId());

            }


            @Override
            public void onMyItemLongClick(NetWorkItem view) {

            }
        });
        rvMessage.setAdapter(adapter);
        loadManager = new RvLoadAndRefreshManager(srlLayout, rvMessage) {
            @Override
            public void onLoadMore() {
                // Both callbacks send an empty keyword, so this list is not filtered; false asks
                // the presenter for its current page.
                mPresenter.loadMore(NetWorkFragment.this, "", false);
            }

            @Override
            public void onFresh() {
                // true makes the presenter request page 1 and, when data comes back, restart its
                // page counter.
                mPresenter.loadMore(NetWorkFragment.this, "", true);
            }
        };

    }

    @Override
    public void onClick(View v) {

    }

    private void gotoSearchActivity() {
        // Clearing focus first lets the focus listener fire again when the user returns and taps
        // the box.
        mSearchEt.clearFocus();
        CommonUtil.hideSoftInput(mSearchEt);
        startActivity(new Intent(getActivity(), ServiceSearchActivity.class));
    }

    @Override
    protected NetWorkPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new NetWorkPresenter();
    }

    @Override
    protected NetWorkView getMyView() {
        return this;
    }

    private void showEmpty(String err) {
        // An empty err, as sent on success, keeps the previous hint.
        if (!TextUtils.isEmpty(err)) {
            empty.setHint(err);
        }
        // Visibility depends on the manager's row count, not on this page alone: a load-more that
        // returns nothing keeps the list shown if earlier rows exist.
        empty.setVisibility(loadManager.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onLoad(List<NetWorkItem> msgs, int count, boolean isFirst, String err) {
        Log.e("isFirst", isFirst + "");
        if (isFirst) {
            // isFirst comes back from the presenter as it was requested and picks the manager's
            // refresh or load-more completion.
            loadManager.finishRefresh(msgs);
        } else {
            loadManager.finishLoadMore(msgs);
        }
        showEmpty(err);
    }
}
