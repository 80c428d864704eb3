/*
 * Backs an admin edit form. It creates or updates an admin and loads one admin's details. It also
 * fetches the area list, the role list and the current user's permission data. Each public method
 * issues one request through AdminService with the token from UserInfoSp. The request runs on an
 * IO thread, delivers on the main thread and is bound to the activity's DESTROY event. Results go
 * to a matching EditAdminView callback behind a getView() null check. Errors follow a shared
 * order: the expired-token text redirects to login, the password_error text (except in
 * getPermission) redirects to the other login screen, and anything else is toasted and reported to
 * the view as a failure.
 */
package com.pelralia.coldchain.hiron.ui.activity.admin.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.Area;
import com.pelralia.coldchain.hiron.data.bean.User;
import com.pelralia.coldchain.hiron.data.bean.admin.AdminRole;
import com.pelralia.coldchain.hiron.data.bean.admin.EditAdmin;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.AdminService;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.admin.view.EditAdminView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Keeps no state of its own. The methods are independent of each other, and their only shared
 * target is the view reached through getView() from BasePresenter.
 */
public class EditAdminPresenter extends BasePresenter<EditAdminView> {

    /**
     * Updates an existing admin; MyRequest.editAdmin turns the EditAdmin bean into the request.
     * The outcome reaches the caller only through onEditResult, which addAdmin also uses.
     */
    public void editAdmin(BaseActivity context, EditAdmin editAdmin){
        // A null context produces onEditResult(false, "") without any request, since the lifecycle
        // binding and the toasts below both need it.
        if(context == null){
            if (getView() != null) {
                getView().onEditResult(false, "");
            }
            return;
        }
        RetrofitUtil.createService(AdminService.class)
                .editAdmin(MyRequest.editAdmin(editAdmin), UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // doFinally runs once after onError, onComplete or disposal, so the
                        // matching dismissFlush clears this indicator even if the activity is
                        // destroyed mid-request.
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
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult listHttpResult) {
                        if (getView() != null) {
                            // The payload is not inspected: any emitted HttpResult counts as
                            // success. Only an error on the stream is reported as failure.
                            getView().onEditResult(true, "");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // On the expired-token text, redirect through gotoLoginActivity2 and
                        // return without calling onEditResult.
                        if(!TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().equals("授权token过期")){
                            //跳转到登录页面重新登录
                            MyApp.getInstance().gotoLoginActivity2(context);
                            return;
                        }
                        if (!TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().equals(context.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().gotoLoginActivity(context);
                            return;
                        }
                        throwable.printStackTrace();
                        // The toast shows the ApiException message or msg_network_error.
                        Toast.makeText(context, (throwable instanceof ApiException) ? throwable.getMessage() : context.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                        if (getView() != null) {
                            // The view receives the raw getMessage(). For a non-ApiException this
                            // can be null, or a technical text that differs from the toast.
                            getView().onEditResult(false, throwable.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Creates a new admin. It differs from editAdmin only in MyRequest.addAdmin and the addAdmin
     * endpoint, so the view must track which operation an onEditResult answers.
     */
    public void addAdmin(BaseActivity context, EditAdmin editAdmin){
        if(context == null){
            if (getView() != null) {
                getView().onEditResult(false, "");
            }
            return;
        }
        RetrofitUtil.createService(AdminService.class)
                .addAdmin(MyRequest.addAdmin(editAdmin), UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent(ActivityEvent.DESTROY))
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
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult listHttpResult) {
                        if (getView() != null) {
                            getView().onEditResult(true, "");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // Same error order as editAdmin. A redirect skips the view, and any other
                        // error gives a toast plus onEditResult(false, message).
                        if(!TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().equals("授权token过期")){
                            //跳转到登录页面重新登录
                            MyApp.getInstance().gotoLoginActivity2(context);
                            return;
                        }
                        if (!TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().equals(context.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().gotoLoginActivity(context);
                            return;
                        }
                        throwable.printStackTrace();
                        Toast.makeText(context, (throwable instanceof ApiException) ? throwable.getMessage() : context.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                        if (getView() != null) {
                            getView().onEditResult(false, throwable.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取管理员信息
     */
    public void getAdminInfo(BaseActivity context, String managerId){

        // With no context the view gets onInfoResult(null) at once. null is also what a failed
        // request delivers, so the view handles both cases the same way.
        if(context == null){
            if (getView() != null) {
                getView().onInfoResult(null);
            }
            return;
        }

        RetrofitUtil.createService(AdminService.class)
                .getAdminInfo(MyRequest.basicRequestById(managerId), UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent(ActivityEvent.DESTROY))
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
                .subscribe(new Observer<HttpResult<EditAdmin>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult<EditAdmin> listHttpResult) {
                        EditAdmin editAdmin = listHttpResult.getData();

                        if (getView() != null) {
                            // The EditAdmin from the response is passed as is. A response without
                            // data reaches the view as null, which looks the same as a failure.
                            getView().onInfoResult(editAdmin);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        if(!TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().equals("授权token过期")){
                            //跳转到登录页面重新登录
                            MyApp.getInstance().gotoLoginActivity2(context);
                            return;
                        }
                        if (!TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().equals(context.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().gotoLoginActivity(context);
                            return;
                        }
                        throwable.printStackTrace();
                        Toast.makeText(context, (throwable instanceof ApiException) ? throwable.getMessage() : context.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                        if(getView() != null){
                            getView().onInfoResult(null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取省市区
     */
    public void getAreaAll(BaseActivity context){

        // Null context: report null areas and send nothing.
        if(context == null){
            if (getView() != null) {
                getView().getAreaAll(null);
            }
            return;
        }

        RetrofitUtil.createService(AdminService.class)
                .getAreaAll(MyRequest.getAreaList(""), UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent(ActivityEvent.DESTROY))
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
                .subscribe(new Observer<HttpResult<List<Area>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult<List<Area>> listHttpResult) {
                        // The area list is forwarded unchanged. On failure the view gets null
                        // instead, after the toast.
                        List<Area> list = listHttpResult.getData();

                        if (getView() != null) {
                            getView().getAreaAll(list);
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        if(!TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().equals("授权token过期")){
                            //跳转到登录页面重新登录
                            MyApp.getInstance().gotoLoginActivity2(context);
                            return;
                        }
                        if (!TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().equals(context.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().gotoLoginActivity(context);
                            return;
                        }
                        throwable.printStackTrace();
                        Toast.makeText(context, (throwable instanceof ApiException) ? throwable.getMessage() : context.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                        if(getView() != null){
                            getView().getAreaAll(null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Unlike the other methods, this one has no null-context guard and no showFlush or
     * dismissFlush. It runs without the loading indicator and needs a non-null context.
     */
    public void getRoleList(BaseActivity context){
        RetrofitUtil.createService(AdminService.class)
                .getRoleList(MyRequest.getAdminRole(), UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<HttpResult<List<AdminRole>>>(){

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult<List<AdminRole>> listHttpResult) {
                        List<AdminRole> list = listHttpResult.getData();

                        if (getView()!=null){
                            // Fetches the same role list as AdminRolePresenter.onLoad. Here it is
                            // delivered through getRoleList, with null on failure and a toast
                            // instead of a message passed to the view.
                            getView().getRoleList(list);
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        if(!TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().equals("授权token过期")){
                            //跳转到登录页面重新登录
                            MyApp.getInstance().gotoLoginActivity2(context);
                            return;
                        }
                        if (!TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().equals(context.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().gotoLoginActivity(context);
                            return;
                        }
                        throwable.printStackTrace();
                        // Failures are toasted here even though no loading indicator was shown for
                        // this request.
                        Toast.makeText(context, (throwable instanceof ApiException) ? throwable.getMessage() : context.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                        if(getView() != null){
                            getView().getRoleList(null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the current user's record with MyRequest.basicRequest and reports it together with a
     * success flag.
     */
    public void getPermission(BaseActivity context) {
        RetrofitUtil.createService(AdminService.class)
                .getPermission(MyRequest.basicRequest(), UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent(ActivityEvent.DESTROY))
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
                .subscribe(new Observer<HttpResult<User>>(){

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult<User> userHttpResult) {
                        User user = userHttpResult.getData();

                        if (getView()!=null){
                            // Called with true and the User on success. The User itself can still
                            // be null if the response carries no data.
                            getView().onGetPermissionResult(true, user);
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // Only the expired-token message is redirected here. A password_error
                        // message is not special-cased; it falls through to the toast and
                        // onGetPermissionResult(false, null).
                        if(!TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().equals("授权token过期")){
                            //跳转到登录页面重新登录
                            MyApp.getInstance().gotoLoginActivity2(context);
                            return;
                        }
                        throwable.printStackTrace();
                        Toast.makeText(context, (throwable instanceof ApiException) ? throwable.getMessage() : context.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                        if(getView() != null){
                            // On failure the flag is false and the user null.
                            getView().onGetPermissionResult(false, null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
