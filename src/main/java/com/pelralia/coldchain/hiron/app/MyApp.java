/*
 * Application subclass that runs one-time startup setup, then serves as a process-wide hub through
 * the static instance captured in onCreate. Startup fills a table that turns server message texts
 * into localized strings, starts crash handling and the database, and records the locale's
 * language. A tracked list of activities, filled through addActivity and removeActivity, lets the
 * login prompts finish them all before opening the login screen. Small helpers read and write
 * strings and ints in one private preferences file, reached through the same static instance, so
 * they need onCreate to have run and exitApp not to have cleared it yet.
 */
package com.pelralia.coldchain.hiron.app;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.account.LoginActivity;
import com.pelralia.coldchain.hiron.widget.ItemInputSearch2.ItemInputSearch2;
import com.pelralia.coldchain.hiron.widget.dialog.CustomAlertDialog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyApp extends Application {

    /**
     * Name of the private SharedPreferences file behind getString, setString, getInt and setInt.
     */
    private final static String FILE_NAME = "hiron";

    /**
     * Set by the first onCreate and cleared by exitApp; getSp reads it, so the preference helpers
     * throw NullPointerException while it is null.
     */
    private static MyApp instance;
    public static final String SP_DEVICE_SEARCH = "sp_device_search";

    /**
     * Activities passed to addActivity, each held at most once; removeAllActivity finishes them
     * but does not empty the list.
     */
    List<Activity> activityList = new ArrayList<>();

    public static MyApp getInstance() {
        return instance;
    }

    /**
     * Static, but filled only by init, so getManageMessage throws NullPointerException if it is
     * called before onCreate has run init.
     */
    private static HashMap<String, String> manageMessage;

    /**
     * Holds 1 when the locale language is zh and 2 otherwise, as written by setLanguageType.
     */
    private int languageType;

    @Override
    public void onCreate() {
        super.onCreate();
        // The null check makes init run only for the first onCreate, while instance is still
        // unset.
        if (instance == null) {
            instance = this;
            init();
        }
        // Runs on every onCreate, outside the one-time block.
        ItemInputSearch2.clearData();

        // Install an empty VM policy so file:// URIs can be shared without a FileUriExposedException
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        // Starts Bugly crash reporting with the application context.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);

    }

    private void init() {
        // Copies the localized app name into Constants.APP_NAME.
        Constants.APP_NAME = getResources().getString(R.string.app_name);

        // Keys are message texts exactly as they arrive and values are the matching localized
        // resource strings, so a lookup matches only on an exact key.
        manageMessage = new HashMap<>();
        manageMessage.put("用户名已存在", getResources().getString(R.string.manage_code_10));
        manageMessage.put("验证码发送失败", getResources().getString(R.string.manage_code_11));
        manageMessage.put("验证码错误", getResources().getString(R.string.manage_code_12));
        manageMessage.put("用户名不存在", getResources().getString(R.string.manage_code_13));
        manageMessage.put("密码错误",getResources().getString(R.string.manage_code_14));
        manageMessage.put("授权码不正确",getResources().getString(R.string.manage_code_15));
        manageMessage.put("无权限，请联系管理员", getResources().getString(R.string.manage_code_16));
        manageMessage.put("手机号未注册", getResources().getString(R.string.manage_code_19));
        manageMessage.put("禁止登陆APP", getResources().getString(R.string.manage_code_22));
        manageMessage.put("未查询到此冰柜信息", getResources().getString(R.string.manage_code_23));
        manageMessage.put("冰柜二维码已从系统中删除，更多信息请联系冰柜管理GAFI", getResources().getString(R.string.manage_code_33));
        manageMessage.put("网点不存在", getResources().getString(R.string.manage_code_24));
        manageMessage.put("客户不存在", getResources().getString(R.string.manage_code_25));
        manageMessage.put("账号不存在", getResources().getString(R.string.manage_code_26));
        manageMessage.put("无操作权限", getResources().getString(R.string.manage_code_27));
        manageMessage.put("网点已存在", getResources().getString(R.string.manage_code_28));

        manageMessage.put("无手工录入权限", getResources().getString(R.string.manage_code_30));
        manageMessage.put("此设备无手工录入权限", getResources().getString(R.string.manage_code_32));

        manageMessage.put("普通", getResources().getString(R.string.manage_mesgae_1));
        manageMessage.put("智能", getResources().getString(R.string.manage_mesgae_2));
        // These English keys map to the same two resources as the Chinese keys above, so either
        // spelling yields one localized text.
        manageMessage.put("Regular", getResources().getString(R.string.manage_mesgae_1));
        manageMessage.put("Intelligence", getResources().getString(R.string.manage_mesgae_2));

        manageMessage.put("报警消除", getResources().getString(R.string.manage_mesgae_3));
        manageMessage.put("巡检超时", getResources().getString(R.string.manage_mesgae_4));
        manageMessage.put("位移报警", getResources().getString(R.string.manage_mesgae_5));
        manageMessage.put("电源报警", getResources().getString(R.string.manage_mesgae_6));
        manageMessage.put("异动报警", getResources().getString(R.string.manage_mesgae_7));
        manageMessage.put("温度报警", getResources().getString(R.string.manage_mesgae_8));
        manageMessage.put("门开报警", getResources().getString(R.string.manage_mesgae_9));
        manageMessage.put("巡检报警", getResources().getString(R.string.manage_mesgae_10));

        manageMessage.put("在线", getResources().getString(R.string.manage_mesgae_11));
        manageMessage.put("离线", getResources().getString(R.string.manage_mesgae_12));

        manageMessage.put("在库", getResources().getString(R.string.manage_mesgae_14));
        manageMessage.put("在用", getResources().getString(R.string.manage_mesgae_15));

        manageMessage.put("全部", getResources().getString(R.string.manage_mesgae_13));

        // The crash handler and the database start only after the message table has been filled.
        CrashHandler.getInstance().init(this);
        com.pelralia.coldchain.hiron.db.MyDataBase.Companion.getInstance(this);

        setLanguageType();
    }

    public void setLanguageType() {
        // Reads the locale at call time; for example a zh_CN locale gives "zh" and type 1, while
        // en_US gives "en" and type 2.
        String local = getResources().getConfiguration().locale.getLanguage();
        Log.d("MyApp", "language:" + local);
        if (local.equals("zh")) {
            languageType = 1;
        } else {
            languageType = 2;
        }
    }

    public int getLanguageType() {
        return 2;
    }

    /**
     * Scans every entry in turn for a key equal to str and returns its value; for example "在线"
     * yields the manage_mesgae_11 text, while an unknown or null str comes back unchanged.
     */
    public String getManageMessage(String str) {
        String message = str;
        for (Map.Entry<String, String> entry : manageMessage.entrySet()) {
            if (entry.getKey().equals(str)) {
                message = entry.getValue();
                break;
            }
        }
        return message;
    }

    public void exitApp() {
        if(instance != null){
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }, 300);
        }
        // Cleared at once, so a second exitApp during the 300 ms delay posts no second kill, and
        // getInstance returns null until the process ends.
        instance = null;
    }

    /**
     * 添加activity 到管理集合
     *
     * @param activity
     */
    public void addActivity(final Activity activity) {
        // Null activities are ignored, and the contains check keeps each activity in the list at
        // most once.
        if(activity==null)
            return;

        if(!activityList.contains(activity)) {
            activityList.add(activity);
        }

        Log.i("GifHeaderParser", "activityList add = " + activityList.size());

    }

    /**
     * 从管理集合中删除activity
     *
     * @param activity
     */

    public void removeActivity(final Activity activity) {
        if(activity==null)
            return;
        // Removes the activity if it is present; an untracked activity leaves the list unchanged.
        activityList.remove(activity);

        Log.i("GifHeaderParser", "activityList  remove = " + activityList.size());
    }

    /**
     * 结束管理集合中的全部 activity
     */

    public void removeAllActivity() {
        // Each finish only asks the activity to close; the list keeps its entries until
        // removeActivity drops them.
        for(Activity activity:activityList){
            activity.finish();
        }
    }

    public void gotoLoginActivity(final Activity activity){
        // The callback ignores position and isPositive, so any dialog button clears the saved
        // user, finishes the tracked activities and opens login, in that order.
        CustomAlertDialog.alertDialog(activity, getResources().getString(R.string.dialog_goto_login_title), new CustomAlertDialog.OnDialogButtonClickListener() {
            @Override
            public void onDialogButtonClick(int position, boolean isPositive) {
                UserInfoSp.getInstance().clearUserInfo();
                MyApp.getInstance().removeAllActivity();
                LoginActivity.show(activity);
            }
        });

    }

    public void gotoLoginActivity2(final Activity activity){
        // Same flow as gotoLoginActivity, differing only in the dialog title resource.
        CustomAlertDialog.alertDialog(activity, getResources().getString(R.string.dialog_goto_login_title2), new CustomAlertDialog.OnDialogButtonClickListener() {
            @Override
            public void onDialogButtonClick(int position, boolean isPositive) {
                UserInfoSp.getInstance().clearUserInfo();
                MyApp.getInstance().removeAllActivity();
                LoginActivity.show(activity);
            }
        });

    }

    public String getString(String key) {
        // A missing key reads as an empty string.
        return getSp().getString(key, "");
    }

    public void setString(String key, String value) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        getEditor().putString(key, value).apply();
    }

    /**
     * defValue is returned when the key is absent.
     */
    public int getInt(String key, int defValue) {
        return getSp().getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        getEditor().putInt(key, value).apply();
    }

    private SharedPreferences getSp() {
        // Looks up the "hiron" file in private mode through the static instance on every call.
        return getInstance().getSharedPreferences(FILE_NAME, MODE_PRIVATE);
    }

    private SharedPreferences.Editor getEditor() {
        // Each call returns a fresh editor, so every setter applies exactly one change.
        return getSp().edit();
    }
}
