/*
 * Shows the beacons handed over by BleSearchActivity and submits them for fast polling. show packs
 * the scan results and the location into the intent, and initView unpacks them and has
 * FastPollingPresenter check the results. The presenter answers through onScanResult, which fills
 * the adapter or closes the screen when nothing came back. Confirm passes the adapter's data and
 * the current location to the presenter, and onFastPolling closes the screen on success. A new
 * location fix replaces the stored one unless VirtualAddressUtil reports an install, which
 * triggers the server call instead.
 */
package com.pelralia.coldchain.hiron.ui.activity.polling.fastpollinig;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.fastpolling.FastScanDevice;
import com.pelralia.coldchain.hiron.data.bean.fastpolling.FastScanResult;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.PollingService;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.polling.fastpollinig.presenter.FastPollingPresenter;
import com.pelralia.coldchain.hiron.ui.activity.polling.fastpollinig.view.FastPollingView;
import com.pelralia.coldchain.hiron.ui.adapter.FastPollingAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseLocationActivity;
import com.pelralia.coldchain.hiron.util.VirtualAddressUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FastPollingActivity extends BaseLocationActivity<FastPollingPresenter, FastPollingView> implements FastPollingView,View.OnClickListener{

    private FastPollingAdapter fastPollingAdapter;
    /**
     * Starts as the location from the intent and is replaced by later fixes; it may be null if the
     * scan screen had none.
     */
    private AMapLocation location;

    /**
     * The extra keys "list" and "location" must match the ones read in getScanResult and
     * getLocation.
     */
    public static void show(Context context, ArrayList<FastScanResult> list, AMapLocation location) {
        Intent intent = new Intent(context, FastPollingActivity.class);
        intent.putParcelableArrayListExtra("list", list);
        intent.putExtra("location", location);
        context.startActivity(intent);
    }

    /**
     * A null intent gives null, and so does a missing extra, so callers must accept a null list.
     */
    public static ArrayList<FastScanResult> getScanResult(Intent intent) {
        if (intent == null) return null;
        return intent.getParcelableArrayListExtra("list");
    }
    public static AMapLocation getLocation(Intent intent) {
        if (intent == null) return null;
        return intent.getParcelableExtra("location");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fast_polling;
    }

    @Override
    protected FastPollingPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new FastPollingPresenter();
    }

    @Override
    protected FastPollingView getView() {
        return this;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initTitle();
        RecyclerView rvMessage = (RecyclerView) findViewById(R.id.rv_message);
        rvMessage.setLayoutManager(new LinearLayoutManager(this));
        fastPollingAdapter = new FastPollingAdapter();
        rvMessage.setAdapter(fastPollingAdapter);
        location = getLocation(getIntent());
        // The possibly null list goes straight to the presenter, whose answer comes back through
        // onScanResult.
        mPresenter.checkScanResult(this, getScanResult(getIntent()));

        findViewById(R.id.tv_start_again).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);

        // Language type 2 builds the Google location client, as on the scan screen; type 1 starts
        // location in onResume instead.
        if (MyApp.getInstance().getLanguageType() == 2) {
            buildGoogleApiClient();
            createLocationRequest();
        }
    }

    private void initTitle() {
        TextView tvTitle = (TextView) findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.tv_title);
        tvTitle.setText(getResources().getString(R.string.fast_polling));
        tvTitle.setTextColor(getResources().getColor(R.color.black_44));

        ImageView ivClose = (ImageView) findViewById(R.id.iv_close);
        ivClose.setVisibility(View.VISIBLE);
        ivClose.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        ivClose.setOnClickListener(this);

        View view = findViewById(R.id.in_title);
        view.setBackgroundColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.white));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.tv_start_again:
                // Opens a fresh scan screen and finishes this one, so only the new scan screen
                // remains.
                BleSearchActivity.show(this);
                finish();
                break;
            case R.id.tv_confirm:
                // Submits whatever the adapter currently holds, with a location that may still be
                // null.
                mPresenter.fastPolling(this, fastPollingAdapter.getData(), location);
                break;
        }
    }

    @Override
    public void onScanResult(List<FastScanDevice> list) {
        // Null or empty shows a toast and closes the screen; otherwise the devices are appended to
        // the adapter's data.
        if (list == null || list.isEmpty()){
            Toast.makeText(this, getResources().getString(R.string.no_scan_device),Toast.LENGTH_SHORT).show();
            finish();
        } else {
            fastPollingAdapter.addData(list);
        }
    }

    @Override
    public void onFastPolling(boolean isSuccess) {
        // On failure the screen stays open, so the user can press confirm again.
        if (isSuccess) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.location = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location starts only when none is held, so a location passed from the scan screen is
        // reused and not refreshed.
        if (MyApp.getInstance().getLanguageType() == 1 && location == null) {
            startLocation();
        }
    }
    @Override
    protected void onLocationChanged(AMapLocation location) {
        // The same rule as on the scan screen: with an install reported, the fix is dropped and
        // the server call runs; otherwise it replaces the stored location used by confirm.
        if (VirtualAddressUtil.Companion.isInstall(this)) {
            logHttp();
        } else {
            this.location = location;
        }
    }
    /**
     * Calls PollingService.fakeGps with the basic request and stored token off the main thread,
     * shows the progress view while the call runs and drops it on destroy.
     */
    private void logHttp() {
        PollingService pollingService = RetrofitUtil.createService(PollingService.class);
        Map<String, Object> param = MyRequest.basicRequest();
        pollingService.fakeGps(param, UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<HttpResult>bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showFlush();
                    }
                }).doFinally(new Action() {
            @Override
            public void run() throws Exception {
                dismissFlush();
            }
        }).subscribe(new Observer<HttpResult>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull HttpResult body) {
                fakeGpsBack();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // The two fixed messages lead to the two login routes; every other error, like a
                // success, shows the hint and closes the screen.
                if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")) {
                    MyApp.getInstance().gotoLoginActivity2(FastPollingActivity.this);
                    return;
                } if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(getResources().getString(R.string.password_error))){
                    MyApp.getInstance().gotoLoginActivity(FastPollingActivity.this);
                    return;
                }
                e.printStackTrace();
                fakeGpsBack();
            }

            @Override
            public void onComplete() {
            }
        });
    }
    /**
     * Shows the virtual_address_hint toast and finishes the activity without submitting anything.
     */
    private void fakeGpsBack() {
        Toast.makeText(this, getString(R.string.virtual_address_hint), Toast.LENGTH_SHORT).show();
        finish();
    }


}
