/*
 * Lets the user pick one of three installed navigation apps and opens it with a route to a stored
 * destination. While the dialog is being created, it reads the device's installed package list and
 * sets one flag per app. Those flags decide which menu entries and dividers are shown. show()
 * checks the flags after creation and closes at once with a toast if none of the apps is present.
 * A tap on any entry builds that app's URI from the stored latitude, longitude and address, starts
 * it, and then closes the dialog.
 */
package com.pelralia.coldchain.hiron.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.Constants;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class MapDialog extends Dialog {

    private boolean isGoogleMap;
    private boolean isBaiDuMap;
    private boolean isGaoDeMap;
    private String nowAddress = "";
    /**
     * Filled in getPackageNames during onCreate; it is only checked for membership against three
     * fixed package names.
     */
    List<String> packageNames = new ArrayList<>();

    private Activity context;

    /**
     * 经度
     */
    private double myLongitude;
    /**
     * 纬度
     */
    private double myLatitude;
    /**
     * 地址
     */
    private String myLocationAddress;


    public MapDialog(Activity context) {
        super(context);
        this.context = context;
    }

    public MapDialog(Activity context, double latitude, double longitude, String locationAddress) {
        super(context);
        this.context = context;
        this.myLatitude = latitude;
        this.myLongitude = longitude;
        this.myLocationAddress = locationAddress;
    }

    /**
     * A null or empty nowAddress falls back to the my_position string. The area and province codes
     * are accepted but not kept.
     */
    public MapDialog(Activity context, double latitude, double longitude, String locationAddress, String nowAddress, String nowAreaCode, String nowProvinceCode) {
        super(context);
        this.context = context;
        if (TextUtils.isEmpty(nowAddress)) {
            this.nowAddress = context.getResources().getString(R.string.my_position);
        } else {
            this.nowAddress = nowAddress;
        }
        this.myLatitude = latitude;
        this.myLongitude = longitude;
        this.myLocationAddress = locationAddress;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before the content view is set, so this call comes
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_map_show);
        //设置该属性，否则布局无法填充整个界面，相当于该属性没有使用默认值
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The dialog cannot be closed by the back key or an outside touch; only the cancel item or
        // an app entry closes it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        TextView tv1 = (TextView) findViewById(R.id.tv_1);
        View vLine = findViewById(R.id.v_line);
        TextView tv2 = (TextView) findViewById(R.id.tv_2);
        View vLine2 = findViewById(R.id.v_line2);
        TextView tv3 = (TextView) findViewById(R.id.tv_3);
        TextView tvCancel = (TextView) findViewById(R.id.tv_cancle);
        tv1.setText(context.getResources().getString(R.string.gaode_map));
        tv2.setText(context.getResources().getString(R.string.baidu_map));
        tv3.setText(context.getResources().getString(R.string.google_map));
        MClickListener listener = new MClickListener();
        tv1.setOnClickListener(listener);
        tv2.setOnClickListener(listener);
        tv3.setOnClickListener(listener);
        tvCancel.setOnClickListener(listener);
        // The installed list is read on each onCreate, so apps installed while the screen is open
        // show up the next time the dialog is created.
        getPackageNames();
        isBaiDuMap = packageNames.contains("com.baidu.BaiduMap");
        isGoogleMap = packageNames.contains("com.google.android.apps.maps");
        isGaoDeMap = packageNames.contains("com.autonavi.minimap");
        if (isGoogleMap) {  //是否安装了google地图软件
            tv3.setVisibility(View.VISIBLE);
        } else {
            tv3.setVisibility(View.GONE);
        }
        if (isBaiDuMap) {  //是否安装了百度地图软件
            tv2.setVisibility(View.VISIBLE);
        } else {
            tv2.setVisibility(View.GONE);
        }
        if (isGaoDeMap) {  //是否安装了高德地图软件
            tv1.setVisibility(View.VISIBLE);
        } else {
            tv1.setVisibility(View.GONE);
        }
        // A divider appears only when the entries on both sides of it are visible. Example: with
        // only the second and third apps installed, tv1 and vLine are hidden and vLine2 stays
        // visible.
        if (isBaiDuMap && isGaoDeMap) {
            vLine.setVisibility(View.VISIBLE);
        } else {
            vLine.setVisibility(View.GONE);
        }
        if (isBaiDuMap && isGoogleMap) {
            vLine2.setVisibility(View.VISIBLE);
        } else {
            vLine2.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        // The flags are set in onCreate, which the first super.show() runs. The check therefore
        // has to come after it, or all three flags would still be false.
        super.show();
        if (!isGaoDeMap && !isBaiDuMap && !isGoogleMap) {
            dismiss();
            Toast.makeText(context, context.getResources().getString(R.string.not_installed_map_app), Toast.LENGTH_SHORT).show();
        }
    }

    private class MClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Every branch, including cancel, ends in dismiss(), so the dialog closes after any
            // tap.
            switch (view.getId()) {
                case R.id.tv_cancle:
                    break;
                case R.id.tv_1:
                    openGaode();
                    break;
                case R.id.tv_2:
                    openBaidu();
                    break;
                case R.id.tv_3:
                    openGoogle();
                    break;
                default:
                    break;
            }
            dismiss();
        }
    }

    /**
     * 调用高德地图
     */
    private void openGaode() {
        try {
            // A zero latitude or longitude, a null address, or a missing app leads to the toast
            // and dismissal instead of a launch.
            if (myLatitude != 0 && myLongitude != 0 && myLocationAddress != null && isGaoDeMap) {
                // The destination name and coordinates are joined straight into the route-plan
                // URI, and Constants.APP_NAME is given as the source application.
                Intent intent = Intent.getIntent("amapuri://route/plan/?sourceApplication=" + Constants.APP_NAME + "&dname=" + myLocationAddress + "&dlat=" + myLatitude + "&dlon=" + myLongitude + "&dev=0");
                context.startActivity(intent);
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.not_installed_gaode_map_app), Toast.LENGTH_SHORT).show();
                dismiss();
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * 调用百度地图
     */
    private void openBaidu() {
        try {
            if (myLatitude != 0 && myLongitude != 0 && myLocationAddress != null && isBaiDuMap) {
                Intent intent = new Intent();
                // The coordinates go through gaoDeToBaidu before being written as "latlng:a,b",
                // with a taken from result[0] and b from result[1]. Driving mode is requested.
                intent.setData(Uri.parse("baidumap://map/direction?destination=name:" + myLocationAddress + "|latlng:" + gaoDeToBaidu(myLatitude, myLongitude)[0] + "," + gaoDeToBaidu(myLatitude, myLongitude)[1] + "&mode=driving&sy=0&index=0&target=0"));

                context.startActivity(intent);
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.not_installed_baidu_map_app), Toast.LENGTH_SHORT).show();
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * 查询手机所有安装的app包名
     */
    public void getPackageNames() {
        //获取packagemanager
        PackageManager packageManager = context.getPackageManager();
        // A flag value of 0 requests only basic package info, which is enough to read packageName.
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        for (int i = 0; packageInfoList != null && i < packageInfoList.size(); i++) {
            //包名
            String packageName = packageInfoList.get(i).packageName;
            packageNames.add(packageName);
        }
    }

    /**
     * 通过 /data/data 目录判断应用是否安装
     */
    private boolean isInstallByread1(String packageName) {
        // Checks only whether a directory with the package name exists under the fixed data path.
        return new File("/data/data/" + packageName).exists();
    }

    /**
     * 调用谷歌地图
     */
    private void openGoogle() {
        try {
            if (myLatitude != 0 && myLongitude != 0 && myLocationAddress != null && isGoogleMap) {
                Uri uri = null;
                // Only the coordinates are sent, not the address. mode=d asks for driving
                // navigation, and setPackage limits the intent to that one app.
                uri = Uri.parse("google.navigation:q=" + myLatitude + "," + myLongitude + "&mode=d");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                it.setPackage("com.google.android.apps.maps");
                context.startActivity(it);
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.not_installed_google_map_app), Toast.LENGTH_SHORT).show();
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 高德地图坐标转成百度地图坐标
     *
     * @param lon 经度
     * @param lat 纬度
     * @return 返回坐标
     */
    private static double[] gaoDeToBaidu(double lon, double lat) {
        // Turns the two inputs into a radius z and an angle theta, adding small sine and cosine
        // corrections scaled by the PI factor. It then converts them back with fixed offsets: [0]
        // = z·cos(theta) + 0.0065 and [1] = z·sin(theta) + 0.006.
        double[] bd_lat_lon = new double[2];
        double PI = 3.14159265358979324 * 3000.0 / 180.0;
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * PI);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * PI);
        bd_lat_lon[0] = z * Math.cos(theta) + 0.0065;
        bd_lat_lon[1] = z * Math.sin(theta) + 0.006;
        return bd_lat_lon;
    }

}
