/*
 * Runs a Bluetooth beacon scan screen that collects distinct beacons. If any are found it hands
 * their major/minor pairs to FastPollingActivity; if none are found it shows an empty state with a
 * restart button. onStart asks for Bluetooth when it is off and starts a scan through the
 * ScanManager singleton, and the ScanListener callbacks then reset the views, add beacons to the
 * shared list and, on stop, turn that list into FastScanResult objects. A broadcast receiver
 * registered in initView forwards adapter state changes to BluetoothStateManager until onDestroy
 * unregisters it. Location fixes are kept for the hand-off, unless VirtualAddressUtil reports an
 * install, in which case the screen calls the server instead.
 */
package com.pelralia.coldchain.hiron.ui.activity.polling.fastpollinig;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.ble.BluetoothUtil;
import com.pelralia.coldchain.hiron.ble.IBeaconClass;
import com.pelralia.coldchain.hiron.ble.scan.BluetoothStateManager;
import com.pelralia.coldchain.hiron.ble.scan.ScanManager;
import com.pelralia.coldchain.hiron.data.bean.fastpolling.FastScanResult;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.PollingService;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.base.BaseLocationActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.util.VirtualAddressUtil;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.RandomPointView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BleSearchActivity extends BaseLocationActivity implements ScanManager.ScanListener,View.OnClickListener {

    private static String TAG = "BleBaseActivity";

    /**
     * Beacons found in the current scan, in arrival order. It is cleared on each start, on stop
     * and after the hand-off, so a restarted scan does not carry old results.
     */
    private List<IBeaconClass.IBeacon> list = new ArrayList<>();

    private ImageView ivSearch;
    private TextView tvSearchDesc;
    private RandomPointView rpvPoint;
    private EmptyView empty;
    private View restart;


    /**
     * Kept so onDestroy can unregister it; null means not registered, which initBluetoothMonitor
     * checks to avoid registering a second receiver.
     */
    private BluetoothBroadcastReceiver bluetoothBroadcastReceiver;
    /**
     * Last location accepted in onLocationChanged; it stays null until a fix arrives, and a null
     * value is passed on to FastPollingActivity as it is.
     */
    private AMapLocation mapLocation;

    public static void show(Context context) {
        context.startActivity(new Intent(context, BleSearchActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ble_scan;
    }

    @Override
    protected BasePresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected BaseView getView() {
        return null;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initTitle();
        ivSearch = (ImageView) findViewById(R.id.iv_search);
        tvSearchDesc = (TextView) findViewById(R.id.tv_search_desc);
        rpvPoint = (RandomPointView) findViewById(R.id.rpv_point);
        empty = (EmptyView) findViewById(R.id.empty);
        restart = findViewById(R.id.tv_restart);
        restart.setOnClickListener(this);

        initBluetoothMonitor();
        BluetoothStateManager.getInstance().initManager(this);
        // An unsupported device only gets a toast; the screen still opens and onStart still starts
        // a scan.
        if (!BluetoothStateManager.getInstance().isBluetoothSupported()) {
            Toast.makeText(this, getResources().getString(R.string.bluetooth_not_available), Toast.LENGTH_SHORT).show();
        }

        // Language type 2 sets up the Google location client here; type 1 instead starts location
        // in onResume, and other values start neither.
        if (MyApp.getInstance().getLanguageType() == 2) {
            buildGoogleApiClient();
            createLocationRequest();
        }
    }

    /**
     * Configures the shared header: title text and colour, a visible back icon that goes through
     * onClick, and a white header background.
     */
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
    protected void onDestroy() {
        super.onDestroy();
        // The field is reset to null after unregistering, so the null check here and in
        // initBluetoothMonitor stays accurate.
        if (bluetoothBroadcastReceiver != null) {
            unregisterReceiver(bluetoothBroadcastReceiver);
            bluetoothBroadcastReceiver = null;
        }
    }

    private void initBluetoothMonitor() {
        if (bluetoothBroadcastReceiver == null) {
            bluetoothBroadcastReceiver = new BluetoothBroadcastReceiver();
            registerReceiver(bluetoothBroadcastReceiver, getBluetoothBroadcastIntentFilter());
        }
    }

    /**
     * Checks the action again, although the filter holds only this one, then passes the new state
     * (ERROR if the extra is missing) to BluetoothStateManager together with this activity.
     */
    private class BluetoothBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                return;
            }
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            BluetoothStateManager.getInstance().setBluetoothState(state, BleSearchActivity.this);
        }
    }

    private IntentFilter getBluetoothBroadcastIntentFilter() {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return mIntentFilter;
    }


    @Override
    public void startScanning() {
        Log.i(TAG, "startScanning");
        list.clear();
        empty.setVisibility(View.GONE);
        restart.setVisibility(View.GONE);
        rpvPoint.setVisibility(View.VISIBLE);
        ivSearch.setVisibility(View.VISIBLE);
        tvSearchDesc.setVisibility(View.VISIBLE);

        // The rotation starts 100 ms later and only if the search icon is still visible, so a scan
        // that has already stopped and hidden the icon does not restart the animation.
        ivSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ivSearch.getVisibility() == View.VISIBLE) startAnimation();
            }
        }, 100);


    }

    @Override
    public void scanning(@NonNull IBeaconClass.IBeacon ibeacon) {
        // Null is ignored despite the annotation. Duplicates are dropped by List.contains, which
        // uses IBeacon's equals, so repeated sightings of one beacon are counted once.
        if (ibeacon == null) {
            return;
        }
        if (list.contains(ibeacon)) {
            return;
        }

        String i = "scanning = " + ibeacon;
        Log.i(TAG, i);
        list.add(ibeacon);
    }

    @Override
    public void stopScanning() {
        Log.i(TAG, "stopScanning = ");
        onScanResult();
    }

    /**
     * With an empty list, the search views are swapped for the empty view and restart button, and
     * the activity stays open. Otherwise each beacon's numeric major and minor become strings; for
     * example, beacons with major 1 and minors 5 and 6 become entries "1"/"5" and "1"/"6". The
     * field is then cleared, FastPollingActivity is opened and this screen finishes.
     */
    private void onScanResult() {
        stopAnimation();
        if (list.isEmpty()) {
            empty.setVisibility(View.VISIBLE);
            restart.setVisibility(View.VISIBLE);
            rpvPoint.setVisibility(View.GONE);
            ivSearch.setVisibility(View.GONE);
            tvSearchDesc.setVisibility(View.GONE);
        } else {
            // This local list shadows the field; this.list in the loop and below refers to the
            // collected beacons.
            ArrayList<FastScanResult> list = new ArrayList<>();
            for (IBeaconClass.IBeacon iBeacon : this.list) {
                FastScanResult scanResult = new FastScanResult();
                scanResult.setMajor(iBeacon.major + "");
                scanResult.setMinor(iBeacon.minor + "");
                list.add(scanResult);
            }

            this.list.clear();
            FastPollingActivity.show(this, list, mapLocation);
            finish();
        }
    }

    /**
     * Sends a basic request with the stored token to PollingService.fakeGps on the io scheduler
     * and handles the reply on the main thread. The subscription is bound to DESTROY, and the
     * progress view is shown on subscribe and dismissed in doFinally, whatever the outcome.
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
            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
            }

            @Override
            public void onNext(@io.reactivex.annotations.NonNull HttpResult body) {
                fakeGpsBack();
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                // A message equal to the fixed string sends the user to login through
                // gotoLoginActivity2, and one equal to the password_error resource goes through
                // gotoLoginActivity. Any other error ends the same way as a success, with the hint
                // toast and finish.
                if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")) {
                    MyApp.getInstance().gotoLoginActivity2(BleSearchActivity.this);
                    return;
                }if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(getResources().getString(R.string.password_error))){
                    MyApp.getInstance().gotoLoginActivity(BleSearchActivity.this);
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
     * Shows the virtual_address_hint toast and closes the screen; it is reached on success and on
     * every error except the two login cases.
     */
    private void fakeGpsBack() {
        Toast.makeText(this, getString(R.string.virtual_address_hint), Toast.LENGTH_SHORT).show();
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.tv_restart:

                // When Bluetooth is off, restart only requests it and does not scan; the scan
                // starts only when the adapter is already on.
                if (!BluetoothStateManager.getInstance().isBluetoothEnabled()) {
                    BluetoothUtil.requestBluetooth(this);
                } else {
                    startScan();
                }

                break;
        }
    }


    /**
     * Stops any running scan and clears results before starting, so each new scan begins from an
     * empty list.
     */
    public void startScan() {
        stopScan();
        ScanManager.getInstance(this).scan();
    }

    private void stopScan() {
        ScanManager.getInstance(this).forceStop();
        list.clear();
    }

    /**
     * Forces a linear interpolator so the icon turns at constant speed, and starts the point
     * view's own animation alongside it.
     */
    private void startAnimation() {
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.bluetooth_bg_rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        ivSearch.startAnimation(operatingAnim);
        rpvPoint.startAnimation();
    }

    private void stopAnimation() {
        ivSearch.clearAnimation();
        rpvPoint.stopAnimation();
        // INVISIBLE here, or GONE in the empty case, makes the delayed check in startScanning skip
        // the animation.
        ivSearch.setVisibility(View.INVISIBLE);
        tvSearchDesc.setVisibility(View.GONE);
        rpvPoint.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        refreshBluetoothState();
        startScan();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Type 1 starts location on every resume, whereas type 2 set up its client once in
        // initView.
        if (MyApp.getInstance().getLanguageType() == 1) {
            startLocation();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopScan();
    }

    @Override
    protected void onLocationChanged(AMapLocation location) {
        if (VirtualAddressUtil.Companion.isInstall(this)) {
            logHttp();
        } else {
            this.mapLocation = location;
        }
    }

    private void refreshBluetoothState() {
        // Unsupported devices are never prompted; only a supported adapter that is off triggers
        // the request.
        if (BluetoothStateManager.getInstance().isBluetoothSupported() && !BluetoothStateManager.getInstance().isBluetoothEnabled()) {
            BluetoothUtil.requestBluetooth(this);
        }
    }
}
