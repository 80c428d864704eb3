/*
 * Fetches the temperature readings of one device, identified by asset number and a type value, and
 * hands them to the attached TempView. A loading indicator is shown for the length of the request.
 * The request is bound to the fragment's DESTROY_VIEW event. Authentication failures redirect to
 * login. Any other failure shows a toast and reports a null list.
 */
package com.pelralia.coldchain.hiron.ui.fragment.device.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.pelralia.cloud.rxlifecycle.android.FragmentEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.Temperature;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.DeviceService;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.fragment.device.view.TempView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class TempPresenter extends BasePresenter<TempView> {


    /**
     * The type is sent in the request and passed back unchanged with the result, so the view can
     * tell which request the data belongs to.
     */
    public void loadTempList(final BaseFragment context, String assetNumber, final int type) {
        RetrofitUtil.createService(DeviceService.class)
                .getTempList(MyRequest.getTempChart(assetNumber, type), UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Shown when the request starts. doFinally hides it on success, error or
                        // disposal.
                        showFlush();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        dismissFlush();
                    }
                })
                .subscribe(new Observer<HttpResult<List<Temperature>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult<List<Temperature>> result) {
                        if (getView() != null) {
                            // Passes result.getData() through unchanged, which may be null or
                            // empty. Nothing is checked here.
                            getView().onLoad(result.getData(), type);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A message equal to the fixed literal, or to the password_error string,
                        // leads to one of the login screens with no onLoad call. An empty message
                        // skips both checks.
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")) {
                            MyApp.getInstance().gotoLoginActivity2(context.getActivity());
                        } else if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(context.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().gotoLoginActivity(context.getActivity());
                        } else {
                            e.printStackTrace();
                            // An ApiException shows its own message, and any other error shows the
                            // generic network error text.
                            Toast.makeText(context.getContext(), e instanceof ApiException ? e.getMessage() : context.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                            if (getView() != null) {
                                // A null list tells the view that this type failed to load.
                                getView().onLoad(null, type);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
