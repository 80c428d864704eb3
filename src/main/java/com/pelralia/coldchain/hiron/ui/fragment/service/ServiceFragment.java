/*
 * Shows a paged, pull-to-refresh list of service records with a search box and two scan buttons,
 * and reloads the list each time the screen resumes. RvLoadAndRefreshManager triggers loads
 * through ServicePresenter.loadMore, and the presenter answers through onLoad, which passes the
 * rows back to the manager and updates the empty view. Scan results come back through UserInfoSp.
 * onResume copies any stored code into the search box and sets isFirst to false, so the next
 * refresh keeps that text as its query. A scan started from img_scan that finds nothing raises an
 * alert, clears the query and refreshes again.
 */
package com.pelralia.coldchain.hiron.ui.fragment.service;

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
import com.pelralia.coldchain.hiron.data.bean.ServiceItem;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.RvLoadAndRefreshManager;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.util.CommonUtil;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.MyClickListener;
import com.pelralia.coldchain.hiron.widget.dialog.CustomAlertDialog;
import com.pelralia.coldchain.hiron.zxing.MipcaActivityCapture;
import com.pelralia.coldchain.hiron.zxing.view.ScanQrType;

import java.util.List;

/**
 * 设备维保
 */

public class ServiceFragment extends BaseFragment<ServicePresenter, ServiceView> implements View.OnClickListener, ServiceView {
    private TextView mCancelTv;
    private ImageView imgScan;


    protected void initView(View view, Bundle savedInstanceState) {
        initView(view);
    }

    private EmptyView empty;
    private EditText mSearchEt;
    private RvLoadAndRefreshManager loadManager;

    /**
     * isFirst is true for an ordinary refresh, which clears the search text first, and false for a
     * refresh that must keep a scanned code as the query; onFresh sets it back to true after one
     * use.
     */
    private Boolean isFirst = true;//为false时表示扫码导致的刷新
    /**
     * scan is set when img_scan starts a scan and cleared either by a non-scan resume or after the
     * no-device alert, so that alert fires at most once per scan.
     */
    private Boolean scan = false;//是否是扫码导致的刷新

    @Nullable
    @Override
    protected ServicePresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new ServicePresenter();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    private void initTitle(View view) {
        // Clearing the stored code when the view is built stops onResume from copying a code left
        // over from an earlier scan into the search box.
        UserInfoSp.setQRCode("");
        TextView tvTitle = view.findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.tv_title);
        tvTitle.setText(getResources().getString(R.string.service));
        ImageView imgScan = view.findViewById(R.id.iv_show);
        imgScan.setOnClickListener(this);
        view.findViewById(R.id.in_title).setBackgroundColor(getResources().getColor(R.color.green_bg));

    }

    private void initView(View view) {
        initTitle(view);

        mSearchEt = view.findViewById(R.id.et_search);
        imgScan = view.findViewById(R.id.img_scan);
        mSearchEt.setHint(getString(R.string.search_polling_hint));
        mSearchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Gaining focus opens the search screen instead of letting the user type here;
                // gotoSearchActivity clears focus, so the next tap fires this listener again.
                if (b) {
                    gotoSearchActivity();
                }
            }
        });
        imgScan.setVisibility(View.VISIBLE);
        imgScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this scan button sets scan, so only its results can trigger the no-device
                // alert in onLoad.
                MipcaActivityCapture.show(getActivity(), ScanQrType.ADAPTER);
                scan = true;
            }
        });
        mCancelTv = view.findViewById(R.id.tv_cancel);
        mCancelTv.setVisibility(View.GONE);
        view.findViewById(R.id.ll_search_root).setBackgroundColor(getResources().getColor(R.color.gray_bg));

        empty = view.findViewById(R.id.empty);
        empty.setVisibility(View.GONE);
        SwipeRefreshLayout refresh = view.findViewById(R.id.srl_layout);
        ServiceRecordAdapter adapter = new ServiceRecordAdapter();
        RecyclerView recyclerView = view.findViewById(R.id.rv_message);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setClickListener(new MyClickListener<ServiceItem>() {
            @Override
            public void onMyItemClick(ServiceItem item) {
                ServiceDetailActivity.show(getActivity(), item.getId());
            }

            @Override
            public void onMyItemLongClick(ServiceItem item) {

            }
        });

        recyclerView.setAdapter(adapter);
        // Loading more passes isRefresh=false, so the presenter requests its stored page;
        // refreshing passes true, so it requests page 1.
        loadManager = new RvLoadAndRefreshManager(refresh, recyclerView) {
            @Override
            public void onLoadMore() {
                mPresenter.loadMore(ServiceFragment.this, mSearchEt.getText().toString(), false);
            }

            @Override
            public void onFresh() {
                // An ordinary refresh first empties the search box and loads the unfiltered list.
                // A scan-driven refresh keeps the scanned text as the filter and only resets the
                // flag.
                if (isFirst) {
                    mSearchEt.setText("");
                } else if (!isFirst) {
                    isFirst = true;
                }
                mPresenter.loadMore(ServiceFragment.this, mSearchEt.getText().toString(), true);
            }
        };
    }

    private void gotoSearchActivity() {
        mSearchEt.clearFocus();
        CommonUtil.hideSoftInput(mSearchEt);
        Intent intent = new Intent(getActivity(), ServiceSearchActivity.class);
        startActivity(intent);
    }

    /**
     * On success the presenter passes an empty error, so the previous hint stays; an error message
     * replaces it. This must run after finishRefresh or finishLoadMore, because visibility depends
     * on the manager's updated count.
     */
    private void showEmpty(String trim) {
        if (!TextUtils.isEmpty(trim)) {
            empty.setHint(trim);
        }
        empty.setVisibility(loadManager.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: a scan stores code X and sets the scan mark, X goes into the search box,
        // isFirst becomes false, and the auto refresh queries X. Without a scan the scan flag is
        // dropped and onFresh clears the box.
        if (UserInfoSp.getIsScan()) {//扫码
            if (!UserInfoSp.getQRCode().isEmpty()) {
                mSearchEt.setText(UserInfoSp.getQRCode());
            }
            isFirst = false;
        } else {
            scan = false;
        }
        loadManager.startAutoRefresh();
        // The code is cleared after the refresh starts, because onFresh has already read the
        // search text.
        UserInfoSp.setQRCode("");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_service;
    }

    @Override
    protected ServiceView getMyView() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This title button opens the scanner in SERVICE mode and leaves the scan flag
            // unchanged, unlike img_scan.
            case R.id.iv_show:
                MipcaActivityCapture.show(getActivity(), ScanQrType.SERVICE);
                break;
        }
    }

    @Override
    public void onLoad(List<ServiceItem> list, int count, boolean isRefresh, String error) {
        // An empty scan result clears the query and starts a second refresh; onFresh then finds
        // isFirst true and loads the full list, and clearing scan stops the alert from repeating.
        if (count == 0) {
            if (scan) {
                if (UserInfoSp.getIsScan()) {
                    CustomAlertDialog.alertDialog(getActivity(), getResources().getString(R.string.no_device_msg));
                    mSearchEt.setText("");
                    loadManager.startAutoRefresh();
                    scan = false;
                }
            }
        }
        if (isRefresh) {
            loadManager.finishRefresh(list);
        } else {
            loadManager.finishLoadMore(list);
        }

        showEmpty(error);

    }
}
