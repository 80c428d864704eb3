/*
 * Runs the main tabbed screen. It builds a HomeTabController whose tab callback toggles a shadow
 * view, posts a market-refresh event and asks the presenter for alarm statistics. The presenter
 * answers through the HomeView callbacks, which drive the alarm badge, an update dialog and the
 * shared city and department lists, and return to login when auto-login fails. On creation it
 * checks for updates and requests camera, storage and location permissions through
 * EasyPermissions. Leaving needs two back presses within two seconds.
 */
package com.pelralia.coldchain.hiron.ui.activity.common;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.InspectStatistic;
import com.pelralia.coldchain.hiron.data.bean.VersionItem;
import com.pelralia.coldchain.hiron.event.EventBusFactory;
import com.pelralia.coldchain.hiron.event.MessageEvent;
import com.pelralia.coldchain.hiron.ui.activity.account.LoginActivity;
import com.pelralia.coldchain.hiron.ui.activity.common.home.HomePresenter;
import com.pelralia.coldchain.hiron.ui.activity.common.home.HomeView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.HomeTabController;
import com.pelralia.coldchain.hiron.util.AppUtils;
import com.pelralia.coldchain.hiron.util.CommonUtil;
import com.pelralia.coldchain.hiron.widget.ItemInputSearch2.DepatmentItemBean;
import com.pelralia.coldchain.hiron.widget.ItemInputSearch2.ItemInputSearch2;
import com.pelralia.coldchain.hiron.widget.ItemInputSearch2.ItemInputSearch3;
import com.pelralia.coldchain.hiron.widget.dialog.CustomAlertDialog;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 主页
 */
public class HomeActivity extends BaseActivity<HomePresenter,HomeView> implements View.OnClickListener, HomeView, EasyPermissions.PermissionCallbacks {

    private static final String TAG = "HomeActivity";
    private HomeTabController htc;
    /**
     * Tab positions compared in the tab callback. initView sets them to 2 and 3 before it creates
     * the tab controller, so the callback never sees these initial 1 and 2.
     */
    private int dataIndex = 1;
    private int alarmIndex = 2;

    /**
     * A null context is ignored. Passing isLogin as true marks the user as already logged in, so
     * onStart skips auto-login.
     */
    public static void show(Context context, boolean isLogin) {
        if (context != null) {
            Intent intent = new Intent(context, HomeActivity.class);
            intent.putExtra("isLogin", isLogin);
            context.startActivity(intent);
        }
    }

    /**
     * A missing intent and a missing extra both read as true, so only an explicit false starts
     * auto-login.
     */
    public static boolean isLogin(HomeActivity context){
        Intent intent = context.getIntent();
        if (intent == null) {
            return true;
        }
        return intent.getBooleanExtra("isLogin",true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every onStart, so with isLogin false the auto-login repeats each time the
        // screen becomes visible again.
        if (!isLogin(this)) {
            mPresenter.autoLogin(this);
        }
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {

        dataIndex = 2;
        alarmIndex = 3;
        htc = HomeTabController.create(this, new HomeTabController.TabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                // The shadow shows only on tab 0. The data-tab refresh event is posted only when
                // this view exists, because it sits inside the null check.
                View inShadowView = findViewById(R.id.in_shadow);
                if (inShadowView != null) {
                    inShadowView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                    if (position == dataIndex) {
                        EventBusFactory.getDeviceBus().post(new MessageEvent<>("refreshMarket"));
                    }
                }
                // Statistics are fetched for every tab except the alarm tab: selecting tab 0
                // fetches, selecting tab 3 does not.
                if( position != alarmIndex) {
                    mPresenter.getAlarmInspectStatistic(HomeActivity.this);
                }
            }
        });

        mPresenter.checkUpdate(this);

        checkCameraAndStorage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.getAlarmInspectStatistic(this);
        // Departments and cities are requested only while the static department list is empty.
        // Once onGetDepatmentBack fills it, later resumes skip both requests, whatever the city
        // list holds.
        if (ItemInputSearch3.allDepartmentList.size() == 0) {
            mPresenter.getDepartments(this);
            mPresenter.getCitys(this);
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected HomeView getView() {
        return this;
    }

    @Override
    protected HomePresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new HomePresenter();
    }

    @Override
    public void onAutoLoginResult(boolean isOk) {
        if (!isOk) {
            // The activity stack is cleared before login opens, so back cannot return to this
            // screen.
            MyApp.getInstance().removeAllActivity();
            LoginActivity.show(this);
        }
    }

    @Override
    public void onCheckUpdateResult(List<VersionItem> list) {
        if (list != null) {
            for (final VersionItem item: list) {
                if (CommonUtil.isNowApp(item.getPlatform(), item.getType())) {
                    // The server's version code is a string parsed with Integer.valueOf, and
                    // non-numeric text throws. For example, server 15 against installed 14 shows
                    // the dialog, while 14 against 14 does not.
                    if (Integer.valueOf(item.getAndroidVersionCode()).intValue() > AppUtils.getVersionCode(this)) {
                        CustomAlertDialog dialog = new CustomAlertDialog(true, this, getResources().getString(R.string.mine_check_update_yes), 1, new CustomAlertDialog.OnDialogButtonClickListener() {

                            @Override
                            public void onDialogButtonClick(int requestCode, boolean isPositive) {
                                // 立即更新
                                if (!isPositive) {
                                    // The negative button only closes the dialog. The positive
                                    // button opens the download URL with ACTION_VIEW.
                                    return;
                                }
                                Uri uri = Uri.parse(item.getDownLoadUrl());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }
                        }, getString(R.string.to_update));
                        dialog.show();
                    }
                    // The loop stops at the first entry matching this app, whether or not it is
                    // newer, so later matching entries are never checked.
                    break;
                }
            }
        }
    }

    @Override
    public void onGetCityBack(List<String> allCityList) {
        // The list is copied before it is stored statically, so the stored list is a different
        // object from the one passed in.
        ItemInputSearch2.setAllCitys(new ArrayList<>(allCityList));
    }

    @Override
    public void onGetDepatmentBack(List<DepatmentItemBean> accountTypes) {
        ItemInputSearch3.setAllDepartments(new ArrayList<>(accountTypes));
    }

    @Override
    public void onDataRefresh(InspectStatistic item) {
        // The badge shows when red plus yellow is above zero; for example, 0 red and 2 yellow
        // shows it.
        if (item.getRed() + item.getYellow() > 0) {
            htc.showAlarmBage();
        } else {
            htc.dismissAlarmBage();
        }
    }

    public void showMsgBage(boolean show) {
        htc.showMsgBage(show);
    }

    /**
     * Time of the last back press that showed the exit hint. Starting at 0 makes the first press
     * always show the hint.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only the first down event acts; key repeats and up events are ignored. Returning
            // false keeps the default back handling from finishing the activity.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                exitApp();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void exitApp() {
        // Example: a press at 10000 ms shows the hint and stores 10000. A press at 11500 is 1500
        // ms later and exits. A press at 12500 would instead show the hint again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(HomeActivity.this, getString(R.string.exit_app), Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            MyApp.getInstance().removeAllActivity();
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // This forwards the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,
                HomeActivity.this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The settings dialog appears only when a permission is permanently denied. An ordinary
        // denial does nothing, and the request is not repeated until initView runs again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(this);

            builder.setTitle(R.string.friendly_hint);
            builder.setRationale(R.string.please_open_permission_hint1);
            builder.build().show();
        }
    }

    /**
     * 检查摄像权限和读写权限以及定位权限
     */
    private Boolean checkCameraAndStorage() {
        // Returns true only when all four permissions are held. Otherwise it asks for them with
        // request code 1 and returns false; initView ignores the result.
        Boolean b = false;
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)) {
            b = true;
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.please_open_permission_hint), 1,
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        return b;
    }
}
