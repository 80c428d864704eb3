/*
 * Sets up a list for polling search results backed by PollingSearchResultAdapter, with no
 * presenter and no view contract, since both hooks return null. The int state given to newInstance
 * travels in the fragment arguments and is read back by checkArguments at the start of initView.
 */
package com.pelralia.coldchain.hiron.ui.fragment.polling;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.ui.adapter.PollingSearchResultAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

public class PollingSearchResultFragment extends BaseFragment {

    private int state;

    /**
     * Storing state in the arguments Bundle, rather than a field, lets Android restore it when it
     * re-creates the fragment.
     */
    public static PollingSearchResultFragment newInstance(int state) {
        Bundle args = new Bundle();
        args.putInt("state", state);
        PollingSearchResultFragment fragment = new PollingSearchResultFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_search_polling_result;
    }

    @Nullable
    @Override
    protected BasePresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected void initView(View parent, Bundle savedInstanceState) {

        checkArguments();


        RecyclerView recyclerView = (RecyclerView)parent.findViewById(R.id.rv_message);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        PollingSearchResultAdapter adapter = new PollingSearchResultAdapter();
        recyclerView.setAdapter(adapter);


    }

    @Override
    protected BaseView getMyView() {
        return null;
    }

    /**
     * Without arguments, state falls back to 1. If arguments exist but lack the key, Bundle.getInt
     * yields 0.
     */
    private void checkArguments() {
        Bundle args = getArguments();
        if(args != null){
            state = args.getInt("state");

        }
        else{
            state = 1;
        }
    }



}
