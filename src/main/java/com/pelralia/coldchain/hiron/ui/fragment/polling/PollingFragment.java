/*
 * Shows polling records in a list that can be refreshed and paged, and offers entry points to QR
 * scanning, RFID, manual entry, BLE fast search, service scanning and record search. initView
 * builds the title bar, the search box, the list with its RvLoadAndRefreshManager, and the
 * ShadowView action buttons. The manager's refresh and load-more callbacks ask PollingPresenter
 * for data. The presenter's results come back through onLoad, which passes the list to the
 * matching finish method and then updates the empty view. onStart uses loadManager, so initView
 * must have run before it.
 */
package com.pelralia.coldchain.hiron.ui.fragment.polling;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.polling.PollingRecord;
import com.pelralia.coldchain.hiron.nfc.RfidScannerActivity;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.polling.PollingFreezerDetailActivity;
import com.pelralia.coldchain.hiron.ui.activity.polling.PollingSearchActivity;
import com.pelralia.coldchain.hiron.ui.activity.polling.SearchOutletsActivity;
import com.pelralia.coldchain.hiron.ui.activity.polling.fastpollinig.BleSearchActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.ManualActivity;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.RvLoadAndRefreshManager;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.customize.PollingFreezerRecordAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.fragment.polling.presenter.PollingPresenter;
import com.pelralia.coldchain.hiron.ui.fragment.polling.view.PollingView;
import com.pelralia.coldchain.hiron.util.CommonUtil;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.MyClickListener;
import com.pelralia.coldchain.hiron.widget.dialog.CustomAlertDialog;
import com.pelralia.coldchain.hiron.widget.shadow.util.ShadowView;
import com.pelralia.coldchain.hiron.zxing.MipcaActivityCapture;
import com.pelralia.coldchain.hiron.zxing.view.ScanQrType;

import java.util.List;

public class PollingFragment extends BaseFragment<PollingPresenter, PollingView>
        implements View.OnClickListener, PollingView {

    private EditText mSearchEt;
    private TextView mCancelTv;
    private EmptyView empty;
    private RvLoadAndRefreshManager loadManager;


    @Override
    protected void initView(View parent, Bundle savedInstanceState) {
        // Delegates to the private one-argument overload; the saved state is not used.
        initView(parent);
    }


    @Override
    protected PollingPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new PollingPresenter();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Sets the title and turns the right-hand title text into a visible query button whose clicks
     * are handled by onClick.
     */
    private void initTitle(View parent) {
        ((TextView) parent.findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.tv_title))
                .setText(getResources().getString(R.string.polling));
        TextView rightTv = (TextView) parent.findViewById(R.id.tv_right);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText(getResources().getString(R.string.polling_query));
        rightTv.setOnClickListener(this);
        parent.findViewById(R.id.in_title).setBackgroundColor(getResources().getColor(R.color.green_bg));
    }
    private void initView(View parent) {

        initTitle(parent);
        mSearchEt = (EditText) parent.findViewById(R.id.et_search);
        mSearchEt.setHint(getString(R.string.search_polling_hint));
        // Gaining focus acts as a tap: instead of accepting typing here, it opens the separate
        // search screen.
        mSearchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (focused) {
                    gotoSearchActivity();
                }
            }
        });
        mCancelTv = (TextView) parent.findViewById(R.id.tv_cancel);
        mCancelTv.setVisibility(View.GONE);
        parent.findViewById(R.id.ll_search_root)
                .setBackgroundColor(getResources().getColor(R.color.gray_bg));


        empty = (EmptyView) parent.findViewById(R.id.empty);
        empty.setVisibility(View.GONE);
        SwipeRefreshLayout srlLayout = (SwipeRefreshLayout) parent.findViewById(R.id.srl_layout);
        RecyclerView recyclerView = (RecyclerView) parent.findViewById(R.id.rv_message);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        final PollingFreezerRecordAdapter adapter = new PollingFreezerRecordAdapter();
        adapter.setClickListener(new MyClickListener<PollingRecord>() {
            @Override
            public void onMyItemLongClick(PollingRecord data) {

            }

            @Override
            public void onMyItemClick(PollingRecord data) {
                // Opens the freezer detail screen for the tapped record, identified only by its
                // id.
                PollingFreezerDetailActivity.show(getActivity(),data.getId());

            }
        });
        recyclerView.setAdapter(adapter);
        // Both callbacks call the same presenter method with this fragment as the view. The
        // boolean is true for a pull refresh and false for loading more. onLoad later picks
        // finishRefresh or finishLoadMore from its own flag.
        loadManager = new RvLoadAndRefreshManager(srlLayout, recyclerView) {
            @Override
            public void onLoadMore() {
                mPresenter.loadMore(PollingFragment.this, false);
            }

            @Override
            public void onFresh() {
                mPresenter.loadMore(PollingFragment.this, true);
            }
        };

        //点击事件处理
        ShadowView si = new ShadowView(parent.findViewById(R.id.in_shadow));
        si.setScanListener(new ShadowView.ScanListener() {
            @Override
            public void scan() {
                MipcaActivityCapture.show(getActivity(), ScanQrType.SCAN);
            }

            @Override
            public void rfid() {
                // NfcAdapter.getDefaultAdapter returns null on devices without NFC hardware, so a
                // toast is shown in place of the RFID screen.
                NfcAdapter adapter = NfcAdapter.getDefaultAdapter( getActivity());
                if (adapter == null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.rfid_undetected),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                RfidScannerActivity.show(getActivity());

            }

            @Override
            public void manual() {
                // Manual entry is gated by a stored user setting. When it is false, only an alert
                // dialog appears and ManualActivity is not opened.
                if (!UserInfoSp.getInstance().getManualInput()) {
                    CustomAlertDialog.alertDialog(getActivity(), getResources().getString(R.string.dialog_manual_title));
                    return;
                }
                ManualActivity.show(getActivity());
            }

            @Override
            public void fastScan() {

                BleSearchActivity.show(getActivity());
            }

            @Override
            public void service() {
                // Uses the same capture screen as scan(), but with the SERVICE type instead of
                // SCAN.
                MipcaActivityCapture.show(getActivity(), ScanQrType.SERVICE);
            }

            @Override
            public void cancel() {

            }
        });
    }
    /**
     * Clearing focus first leaves the box unfocused when the user comes back, so the next tap
     * produces a new focus gain and opens search again. Hiding the soft keyboard keeps it from
     * staying up over the new screen.
     */
    private void gotoSearchActivity() {
        mSearchEt.clearFocus();
        CommonUtil.hideSoftInput(mSearchEt);
        startActivity(new Intent(getActivity(), PollingSearchActivity.class));
    }

    /**
     * The hint is replaced only when the message is non-empty, so an empty message keeps the
     * previous hint. Visibility follows the manager's item count: 0 items shows the empty view,
     * while 3 items hides it.
     */
    private void showEmpty(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            empty.setHint(hint);
        }
        empty.setVisibility(loadManager.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so returning to this fragment reloads the list through the
        // manager.
        loadManager.startAutoRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_polling;
    }


    @Override
    protected PollingView getMyView() {
        // The fragment itself serves as the PollingView that receives presenter results.
        return this;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                // Only the title's right-hand button is handled; it opens outlet search with an
                // empty string argument.
                SearchOutletsActivity.show(getActivity(), "");
                break;
        }
    }

    @Override
    public void onLoad(List<PollingRecord> mList, int workType, boolean freshOrLoadMore, String message) {
        Log.e("isFirst", freshOrLoadMore + "");
        // The flag chooses which finish method receives the list. showEmpty runs afterwards so
        // that getCount reflects the new data.
        if (freshOrLoadMore) {
            loadManager.finishRefresh(mList);
        } else {
            loadManager.finishLoadMore(mList);
        }
        showEmpty(message);
    }

}
