/*
 * Fetches data for the scan-result screen: an asset's scan result from either of two endpoints,
 * and the list of asset-number identification rules. Each request uses the same io-to-main
 * threading, DESTROY binding and busy indicator handling. A successful scan sets the UserInfoSp
 * scan flag and passes the data plus compressorType to the view. A failed scan clears the flag and
 * passes an error message plus the asset number through the other onScanResult overload. Login
 * redirects on the expired-token literal or password_error string skip all view and flag updates.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan.presenter;

import android.text.TextUtils;

import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.polling.ScanResultInfo;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.PollingService;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.scan.view.ScanResultView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.UnknownHostException;
import java.util.List;
import java.util.Locale;

public class ScanResultPresenter extends BasePresenter<ScanResultView> {

    /**
     * Both values are captured once, when the presenter is created, so a later change of the
     * device locale is not reflected in them.
     */
    Locale locale = Locale.getDefault();
    String language = locale.getLanguage();

    /**
     * compressorType goes into the request through MyRequest.scan and is echoed back to the view
     * with the result, so the view can tell which type the data belongs to.
     */
    public void getScanResult(final BaseActivity activity, final String assetNumber, final int compressorType) {

        RetrofitUtil.createService(PollingService.class).getScanResult(MyRequest.scan(assetNumber,compressorType), UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<HttpResult<ScanResultInfo>>bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showFlush();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        dismissFlush();
                    }
                })
                .subscribe(new Observer<HttpResult<ScanResultInfo>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult<ScanResultInfo> result) {
                        // The flag is set before the view check, so it is recorded even when the
                        // view has detached.
                        UserInfoSp.setIsScan(true);
                        if (getView() != null) {
                            getView().onScanResult(result.getData(),compressorType);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                        // The redirect paths return before the flag is touched, so the scan flag
                        // keeps whatever value it had before this request.
                        if (!TextUtils.isEmpty(e.getMessage())&&e.getMessage().equals("授权token过期")){
                            MyApp.getInstance().gotoLoginActivity2(activity);
                            return;
                        }

                        if (!TextUtils.isEmpty(e.getMessage())&&e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().gotoLoginActivity(activity);
                            return;
                        }
                        e.printStackTrace();
                        if (getView() != null) {
                            // Unlike the success path, the flag is cleared only when a view is
                            // attached. A failure after detaching leaves the flag unchanged.
                            UserInfoSp.setIsScan(false);
                            // This is the (String, String) overload: an ApiException's message or
                            // the data_error resource, plus the asset number so the view can name
                            // the asset that failed.
                            getView().onScanResult(e instanceof ApiException ? e.getMessage() : activity.getResources().getString(R.string.data_error), assetNumber);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Identical to getScanResult except for the getSalesScanResult endpoint. Changes to the flag
     * or error handling should be made in both methods.
     */
    public void getSalesScanResult(final BaseActivity activity, final String assetNumber, final int compressorType) {

        RetrofitUtil.createService(PollingService.class).getSalesScanResult(MyRequest.scan(assetNumber,compressorType), UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<HttpResult<ScanResultInfo>>bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showFlush();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        dismissFlush();
                    }
                })
                .subscribe(new Observer<HttpResult<ScanResultInfo>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult<ScanResultInfo> result) {
                        UserInfoSp.setIsScan(true);
                        if (getView() != null) {
                            getView().onScanResult(result.getData(),compressorType);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (!TextUtils.isEmpty(e.getMessage())&&e.getMessage().equals("授权token过期")){
                            MyApp.getInstance().gotoLoginActivity2(activity);
                            return;
                        }

                        if (!TextUtils.isEmpty(e.getMessage())&&e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().gotoLoginActivity(activity);
                            return;
                        }
                        e.printStackTrace();
                        if (getView() != null) {
                            UserInfoSp.setIsScan(false);
                            // Same error reporting as getScanResult: message or data_error text,
                            // together with the scanned asset number.
                            getView().onScanResult(e instanceof ApiException ? e.getMessage() : activity.getResources().getString(R.string.data_error), assetNumber);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Despite the on- prefix, this issues the request; the result arrives through the view method
     * of the same name.
     */
    public void onAssetNumberIdentificationRuleResult(final BaseActivity activity) {
        RetrofitUtil.createService(PollingService.class).getAssetNumberIdentificationRuleResult(MyRequest.basicRequest(), UserInfoSp.getInstance().getToken())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<HttpResult<List<String>>>bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showFlush();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        dismissFlush();
                    }
                })
                .subscribe(new Observer<HttpResult<List<String>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull HttpResult<List<String>> result) {
                        // The list may be null or empty and is forwarded as is.
                        List<String> data = result.getData();
                        if (getView() != null) {
                            getView().onAssetNumberIdentificationRuleResult(data);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (!TextUtils.isEmpty(e.getMessage())&&e.getMessage().equals("授权token过期")){
                            MyApp.getInstance().gotoLoginActivity2(activity);
                            return;
                        }

                        if (!TextUtils.isEmpty(e.getMessage())&&e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().gotoLoginActivity(activity);
                            return;
                        }
                        e.printStackTrace();
                        if (getView() != null) {
                            // A host that cannot be resolved is reported through onNetErrorResult
                            // instead of a null list, so the view can tell a network outage apart
                            // from other failures.
                            if (e instanceof UnknownHostException){
                                getView().onNetErrorResult();
                                return;
                            }
                            // Any other failure is reported as a null rule list.
                            getView().onAssetNumberIdentificationRuleResult(null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
