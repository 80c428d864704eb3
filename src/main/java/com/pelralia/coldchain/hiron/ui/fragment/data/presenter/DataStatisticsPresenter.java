/*
 * Loads device statistics for display and sends each result to its own DataStatisticsView
 * callback. There are four loaders: a province-wide summary, per-area inspection data, client
 * inspection data for one city, and the chart color list. Each one uses the same pipeline: a
 * DataService call with the stored token, work on the io scheduler, and results on the main
 * thread. The stream is bound to end when the fragment's view is destroyed, and showFlush and
 * dismissFlush wrap the request. Three of the requests start from MyRequest.getDeviceStatistics();
 * loadClientData adds a city to it, and loadColors uses basicRequest instead. On failure each
 * loader either sends the user to a login screen, or shows a toast and passes null to its
 * callback.
 */
package com.pelralia.coldchain.hiron.ui.fragment.data.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.pelralia.cloud.rxlifecycle.android.FragmentEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DeviceDataList;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DevicesAreaData;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.DataService;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.fragment.data.view.DataStatisticsView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

/**
 * 描述：数据统计
 */
public class DataStatisticsPresenter extends BasePresenter<DataStatisticsView> {


    /**
     * 全省
     * @param context
     */
    public void loadData(BaseFragment context) {

        // Province-wide statistics go to onLoad. After a failure that is not a login redirect,
        // onLoad(null) is called so the view learns the request failed.
        RetrofitUtil.createService(DataService.class)
                .getDeviceStatistics(MyRequest.getDeviceStatistics(), UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Shows the loading indicator when the subscription starts; dismissFlush
                        // below hides it on every exit path.
                        showFlush();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        dismissFlush();
                    }
                })
                .subscribe(new Observer<HttpResult<DeviceDataList>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult<DeviceDataList> resp) {
                        if (getView() != null) {
                            // resp.getData() is passed on without a null check, so whatever the
                            // response carries, null included, reaches the view.
                            getView().onLoad(resp.getData());
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                        // Two messages stop the handler early. The expired-token literal goes to
                        // gotoLoginActivity2, and the localized password_error text goes to
                        // gotoLoginActivity. Both return before the toast, so onLoad gets no
                        // callback.
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")) {
                            MyApp.getInstance().gotoLoginActivity2(context.getActivity());
                            return;
                        } else if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(context.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().gotoLoginActivity(context.getActivity());
                            return;
                        }
                        e.printStackTrace();

                        // ApiException messages are shown verbatim; every other throwable is
                        // reported with the generic network-error string.
                        Toast.makeText(context.getContext(), (e instanceof ApiException) ? e.getMessage() : context.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                        if (getView() != null) {
                            getView().onLoad(null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 经销商/用户
     * @param context
     * @param city
     */
    public void loadClientData(BaseFragment context,String city) {
        // Starts from the same base map as loadData and loadAreaData. The map returned by
        // getDeviceStatistics must be mutable, or the put below throws before any request is made.
        Map<String,Object> map=MyRequest.getDeviceStatistics();
        // A null city is stored as it is under actualCity and sent with the request.
        map.put("actualCity",city);
        // Client data for that city goes to onLoadClientData, or null after a failure that is not
        // a login redirect.
        RetrofitUtil.createService(DataService.class)
                .getClientInspectionData(map, UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showFlush();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Hides the indicator after success, error or disposal alike.
                        dismissFlush();
                    }
                })
                .subscribe(new Observer<HttpResult<DevicesAreaData>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult<DevicesAreaData> resp) {
                        if (getView() != null) {
                            getView().onLoadClientData(resp.getData());
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")) {
                            MyApp.getInstance().gotoLoginActivity2(context.getActivity());
                            return;
                        } else if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(context.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().gotoLoginActivity(context.getActivity());
                            return;
                        }
                        e.printStackTrace();

                        Toast.makeText(context.getContext(), (e instanceof ApiException) ? e.getMessage() : context.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                        if (getView() != null) {
                            getView().onLoadClientData(null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Area inspection data uses the base request with no extra keys and is delivered through
     * onLoadAreaData. loadClientData also produces DevicesAreaData, so the two results are kept
     * apart only by which callback receives them.
     */
    public void loadAreaData(BaseFragment context) {
          RetrofitUtil.createService(DataService.class)
                .getDeviceInspectionData(MyRequest.getDeviceStatistics(), UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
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
                .subscribe(new Observer<HttpResult<DevicesAreaData>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult<DevicesAreaData> resp) {
                        if (getView() != null) {
                            getView().onLoadAreaData(resp.getData());
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")) {
                            MyApp.getInstance().gotoLoginActivity2(context.getActivity());
                            return;
                        } else if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(context.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().gotoLoginActivity(context.getActivity());
                            return;
                        }
                        e.printStackTrace();

                        Toast.makeText(context.getContext(), (e instanceof ApiException) ? e.getMessage() : context.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                        if (getView() != null) {
                            // Null tells the view that the area request failed.
                            getView().onLoadAreaData(null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Loads the chart color list the same way as AlarmStatisticsPresenter.loadColors, but delivers
     * it to this presenter's view.
     */
    public void loadColors(BaseFragment context) {
        RetrofitUtil.createService(DataService.class)
                .getColors(MyRequest.basicRequest(), UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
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
                    public void onNext(@NonNull HttpResult<List<String>> resp) {
                        if (getView() != null) {
                            getView().onLoadColors(resp.getData());
                            // Prints the number of colors to standard output; it runs after
                            // onLoadColors, so the view already holds the list.
                            System.out.println("============" + resp.getData().size());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")) {
                            MyApp.getInstance().gotoLoginActivity2(context.getActivity());
                            return;
                        } else if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(context.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().gotoLoginActivity(context.getActivity());
                            return;
                        }
                        e.printStackTrace();
                        Toast.makeText(context.getContext(), (e instanceof ApiException) ? e.getMessage() : context.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                        if (getView() != null) {
                            // A null list after a failure that is not a login redirect; the two
                            // redirect cases give no callback at all.
                            getView().onLoadColors(null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }
}
