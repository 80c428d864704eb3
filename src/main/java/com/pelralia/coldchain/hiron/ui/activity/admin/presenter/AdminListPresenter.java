/*
 * Sends the admin screen's server requests and reports each result to the attached AdminListView:
 * paged list loading, delete, password reset and lock or unlock. Each call builds an AdminService
 * through RetrofitUtil, sends the stored user token, runs the request on the io scheduler and
 * delivers on the main thread, bound so that the activity's destroy event ends the stream. An
 * error whose message equals the fixed token message or the password-error string sends the user
 * to a login screen and the view hears nothing; other errors report failure with the ApiException
 * message or a generic network error text. The three single-admin actions call showFlush on
 * subscribe and dismissFlush when the request ends.
 */
package com.pelralia.coldchain.hiron.ui.activity.admin.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.Result;
import com.pelralia.coldchain.hiron.data.bean.admin.Admin;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.AdminService;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.admin.view.AdminListView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.widget.dialog.CustomAlertDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class AdminListPresenter extends BasePresenter<AdminListView> {

    /**
     * Page the next load-more asks for; it changes only after a response whose data is present
     * with a non-zero count.
     */
    private int page = 1;


    /**
     * isFirst always asks for page 1; otherwise the stored page is sent. Trace: a first load
     * succeeds and page goes from 1 to 2; the next loadMore(false) asks for page 2 and on success
     * sets page to 3. A response with no data or count 0 leaves page alone, so the next call asks
     * for the same page again.
     */
    public void loadMore(final BaseActivity activity, String adminName, final boolean isFirst){
        AdminService adminService = RetrofitUtil.createService(AdminService.class);
        Observable<HttpResult<Result<Admin>>> observable = adminService.getAdminList(MyRequest.getAdminList(adminName, isFirst ? 1 : page),
                UserInfoSp.getInstance().getToken());
        // Network work runs on the io scheduler and callbacks run on the main thread, so the view
        // methods below may touch widgets directly.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<HttpResult<Result<Admin>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<HttpResult<Result<Admin>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult<Result<Admin>> httpResult) {
                        Result<Admin> result = httpResult.getData();
                        if(result != null && result.getCount() != 0){
                            if(isFirst){
                                // Reset before the increment, so a refresh after several pages
                                // continues with page 2 instead of the old page plus one.
                                page = 1;
                            }
                            page++;
                        }
                        if(getView() != null){
                            // The view gets the list, or null when the data field is missing, and
                            // the same callback carries error text on failure; a null view means
                            // the result is dropped.
                            getView().onLoad(result != null ? result.getList() : null, isFirst, "");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Exact text matches only: the fixed token message opens one login route
                        // and the password-error string another, and in both cases onLoad is never
                        // called.
                        if(!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")){
                            MyApp.getInstance().gotoLoginActivity2(activity);
                            return;
                        }else if(!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().gotoLoginActivity(activity);
                            return;
                        }
                        e.printStackTrace();
                        if(!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")){
                            MyApp.getInstance().gotoLoginActivity2(activity);
                            return;
                        }else if(!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().gotoLoginActivity(activity);
                            return;
                        }
                        // Only ApiException messages reach the user; any other throwable, such as
                        // a network failure, becomes the generic network error text.
                        if(getView() != null){
                            getView().onLoad(null, isFirst, e instanceof ApiException ? e.getMessage() :
                                    activity.getResources().getString(R.string.msg_network_error));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Deletes one admin; any item that reaches onNext counts as success without the HttpResult
     * being inspected, and the view hears onDeleteResult(true).
     */
    public void deleteAdmin(final BaseActivity activity, Admin admin){
        AdminService adminService = RetrofitUtil.createService(AdminService.class);
        Observable<HttpResult> observable = adminService.deleteAdmin(MyRequest.deleteAdmin(admin),
                UserInfoSp.getInstance().getToken());
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<HttpResult>bindUntilEvent(ActivityEvent.DESTROY))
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
                .subscribe(new Observer<HttpResult>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult httpResult) {
                        if(getView() != null){
                            getView().onDeleteResult(true);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // These redirects return before the alert and onDeleteResult, so the view
                        // is not told the delete failed.
                        if(!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")){
                            MyApp.getInstance().gotoLoginActivity2(activity);
                            return;
                        }else if(!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().gotoLoginActivity(activity);
                            return;
                        }
                        e.printStackTrace();
                        // Delete failures use an alert dialog, while reset and lock failures use a
                        // short toast.
                        CustomAlertDialog.alertDialog(activity, e instanceof ApiException ? e.getMessage() :
                                activity.getResources().getString(R.string.msg_network_error));
                        if(getView() != null){
                            getView().onDeleteResult(false);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Sends only the admin's id; the result comes back through onResetPwdResult, true for any item
     * reaching onNext.
     */
    public void resetPwd(final BaseActivity activity, Admin admin){
        AdminService adminService = RetrofitUtil.createService(AdminService.class);
        Observable<HttpResult> observable = adminService.resetPwd(MyRequest.basicRequestById(admin.getId()),
                UserInfoSp.getInstance().getToken());
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<HttpResult>bindUntilEvent(ActivityEvent.DESTROY))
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
                .subscribe(new Observer<HttpResult>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult httpResult) {
                        if(getView() != null){
                            getView().onResetPwdResult(true);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Same two login redirects as the other calls; they bypass the toast and
                        // onResetPwdResult.
                        if(!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")){
                            MyApp.getInstance().gotoLoginActivity2(activity);
                            return;
                        }else if(!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().gotoLoginActivity(activity);
                            return;
                        }
                        e.printStackTrace();
                        Toast.makeText(activity, e instanceof ApiException ? e.getMessage() :
                                activity.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                        if(getView() != null){
                            getView().onResetPwdResult(false);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * enable is sent with the id exactly as given; this method does not read the admin's current
     * state, so the caller picks lock or unlock.
     */
    public void lockAdmin(final BaseActivity activity, String adminId, boolean enable){
        AdminService adminService = RetrofitUtil.createService(AdminService.class);
        Observable<HttpResult> observable = adminService.lockAdmin(MyRequest.getLockAdmin(adminId, enable),
                UserInfoSp.getInstance().getToken());
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<HttpResult>bindUntilEvent(ActivityEvent.DESTROY))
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
                .subscribe(new Observer<HttpResult>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult httpResult) {
                        if(getView() != null){
                            getView().onLockAdminResult(true);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Same two login redirects as the other calls; they bypass the toast and
                        // onLockAdminResult.
                        if(!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")){
                            MyApp.getInstance().gotoLoginActivity2(activity);
                            return;
                        }else if(!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().gotoLoginActivity(activity);
                            return;
                        }
                        e.printStackTrace();
                        // On failure the toast is shown first and then the view hears false, so
                        // both appear for one failed request.
                        Toast.makeText(activity, e instanceof ApiException ? e.getMessage() :
                                activity.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                        if(getView() != null){
                            getView().onLockAdminResult(false);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


}
