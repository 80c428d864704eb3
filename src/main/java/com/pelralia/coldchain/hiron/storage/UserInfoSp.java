/*
 * Keeps login details, location and feature flags for the signed-in user in a private
 * SharedPreferences file named "hiron", behind a single lazily created instance. Every getter
 * reads the current stored value through MyApp's context, giving "" for missing strings and false
 * for missing flags. Every setter commits with apply, which updates memory at once and writes to
 * disk in the background. Alongside, a few static fields hold scan and remark state only in
 * memory: they are shared across the process, are never saved, and reset when the process
 * restarts. Two reset methods clear overlapping but different sets of keys.
 */
package com.pelralia.coldchain.hiron.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class UserInfoSp {

    private static final String FILE_NAME = "hiron";

    private static final String SP_USERNAME = "sp_username";
    private static final String SP_PASS_WORD_MD5 = "sp_username_md5";
    private static final String SP_PASS_WORD = "sp_password";
    private static final String SP_REAL_NAME = "sp_real_name";
    private static final String SP_COMPANY = "sp_company";
    private static final String SP_ADD_CLIENT = "sp_add_client";
    private static final String SP_ADD_ACCOUNT = "sp_add_account";
    private static final String TOKEN = "";
    private static final String SP_REGION = "sp_region";
    private static final String SP_PROVINCE = "sp_province";
    private static final String SP_CITY = "sp_city";
    private static final String SP_MANUALINPUT = "sp_manualInput";
    private static final String SP_APPORDERREVOCATION = "sp_appOrderRevocation";
    private static final String SP_APPORDERLOCK = "sp_appOrderLock";
    private static final String SP_APPORDERUPDATE = "sp_appOrderUpdate";
    private static final String AFTER_SALES_SUBMIT = "afterSalesSubmit";
    private static final String ORDER_MANAGER = "order_manager";
    /**
     * This list is public and can be replaced through setBooleanList, so callers holding the old
     * list reference keep seeing that list after a replacement.
     */
    public static List<Boolean> booleanList = new ArrayList<>();
    private static String remark_view = "";
    private static String symptom = "";
    private static String QRCode = "";
    /**
     * Starts as true in each new process and is not persisted.
     */
    private static Boolean isScan = true;

    public static List<Boolean> getBooleanList() {
        return booleanList;
    }

    public static void setBooleanList(List<Boolean> booleanList) {
        UserInfoSp.booleanList = booleanList;
    }

    public static String getRemark_view() {
        return remark_view;
    }

    public static void setRemark_view(String remark_view) {
        UserInfoSp.remark_view = remark_view;
    }

    public static String getSymptom() {
        return symptom;
    }

    public static void setSymptom(String symptom) {
        UserInfoSp.symptom = symptom;
    }

    public static String getQRCode() {
        return QRCode;
    }

    public static void setQRCode(String QRCode) {
        UserInfoSp.QRCode = QRCode;
    }

    public static Boolean getIsScan() {
        return isScan;
    }

    public static void setIsScan(Boolean isScan) {
        UserInfoSp.isScan = isScan;
    }

    private UserInfoSp() {
    }

    /**
     * The holder class is initialised only on the first getInstance call, and JVM class
     * initialisation makes that creation happen once even with concurrent callers.
     */
    private static final class PsStorageHolder {
        private static final UserInfoSp INSTANCE = new UserInfoSp();
    }

    public static UserInfoSp getInstance() {
        return PsStorageHolder.INSTANCE;
    }

    public void setUsername(String username) {
        setString(SP_USERNAME, username);
    }

    /**
     * The Boolean is unboxed for setBoolean, so passing null throws NullPointerException.
     */
    public void setAfterSalesSubmit( Boolean AfterSalesSubmit) {
        setBoolean(AFTER_SALES_SUBMIT, AfterSalesSubmit);
    }

    /**
     * A key that was never written reads as false.
     */
    public Boolean getAfterSalesSubmit() {
        return getBoolean(AFTER_SALES_SUBMIT, false);
    }

    public void setOrderManager( Boolean orderManager) {
        setBoolean(ORDER_MANAGER, orderManager);
    }

    public Boolean getOrderManager() {
        return getBoolean(ORDER_MANAGER, false);
    }



    public String getUsername() {
        return getString(SP_USERNAME);
    }

    public void setPassword(String password) {
        // Stores the upper-cased result of CommonUtil.encodeMD5, or "" for null or empty input.
        // The same edit removes SP_PASS_WORD, so getShowPassword reads "" afterwards.
        getEditor()
                .putString(SP_PASS_WORD_MD5, TextUtils.isEmpty(password) ? "" : CommonUtil.encodeMD5(password).toUpperCase())
                .remove(SP_PASS_WORD)
                .apply();
    }

    public String getPasswordMD5() {
        return getString(SP_PASS_WORD_MD5);
    }

    /**
     * Within this class SP_PASS_WORD is only set to "" or removed; an absent key reads as "".
     */
    public String getShowPassword() {
        return getString(SP_PASS_WORD);
    }

    public void clearUserInfo() {
        // A reset that keeps the username: it blanks password, name, company and location, and
        // sets the account, client, manual-input and app-order flags to false. The after-sales and
        // order-manager flags keep their values.
        getEditor()
                .putString(SP_PASS_WORD_MD5, "")
                .putString(SP_PASS_WORD, "")
                .putString(SP_REAL_NAME, "")
                .putString(SP_COMPANY, "")
                .putBoolean(SP_ADD_ACCOUNT, false)
                .putBoolean(SP_ADD_CLIENT, false)
                .putString(SP_REGION, "")
                .putString(SP_PROVINCE, "")
                .putString(SP_CITY, "")
                .putBoolean(SP_MANUALINPUT, false)
                .putBoolean(SP_APPORDERLOCK, false)
                .putBoolean(SP_APPORDERREVOCATION, false)
                .putBoolean(SP_APPORDERUPDATE, false)
                .apply();
    }

    public void setRealName(String realName) {
        setString(SP_REAL_NAME, realName);
    }

    public String getRealName() {
        return getString(SP_REAL_NAME);
    }

    public void setCompany(String company) {
        setString(SP_COMPANY, company);
    }

    public String getCompany() {
        return getString(SP_COMPANY);
    }

    public void setAddClient(boolean addClient) {
        setBoolean(SP_ADD_CLIENT, addClient);
    }

    public boolean getAddClient() {
        return getBoolean(SP_ADD_CLIENT, false);
    }

    public void setAddAccount(boolean addAccount) {
        setBoolean(SP_ADD_ACCOUNT, addAccount);
    }

    public boolean getAddAccount() {
        return getBoolean(SP_ADD_ACCOUNT, false);
    }

    public boolean getApporderrevocation() {
        return getBoolean(SP_APPORDERREVOCATION, false);
    }

    public boolean getApporderlock() {
        return getBoolean(SP_APPORDERLOCK, false);
    }
    public boolean getApporderupdate() {
        return getBoolean(SP_APPORDERUPDATE, false);
    }

    public void setApporderrevocation(boolean apporderrevocation) {
        setBoolean(SP_APPORDERREVOCATION, apporderrevocation);
    }
    public void setApporderlock(boolean apporderlock) {
        setBoolean(SP_APPORDERLOCK, apporderlock);
    }
    public void setApporderupdate(boolean apporderupdate) {
        setBoolean(SP_APPORDERUPDATE, apporderupdate);
    }
    public void setManualInput(boolean manualInput) {
        setBoolean(SP_MANUALINPUT, manualInput);
    }

    public boolean getManualInput() {
        return getBoolean(SP_MANUALINPUT, false);
    }

    public void setRegion(String region) {
        setString(SP_REGION, region);
    }

    public String getRegion() {
        return getString(SP_REGION);
    }

    public void setProvince(String province) {
        setString(SP_PROVINCE, province);
    }

    public String getProvince() {
        return getString(SP_PROVINCE);
    }

    public void setCity(String city) {
        setString(SP_CITY, city);
    }

    public String getCity() {
        return getString(SP_CITY);
    }

    /**
     * The token is stored as a plain string; getToken gives "" until one is set.
     */
    public void setToken(String token) {
        setString(TOKEN, token);
    }

    public String getToken() {
        return getString(TOKEN);
    }

    public void clear() {
        // Unlike clearUserInfo, this also blanks the username. It leaves SP_ADD_CLIENT, the
        // manual-input and app-order flags, and the after-sales and order-manager flags unchanged.
        getEditor()
                .putString(SP_USERNAME, "")
                .putString(SP_PASS_WORD_MD5, "")
                .putString(SP_PASS_WORD, "")
                .putString(SP_REAL_NAME, "")
                .putString(SP_COMPANY, "")
                .putBoolean(SP_ADD_ACCOUNT, false)
                .putString(SP_REGION, "")
                .putString(SP_PROVINCE, "")
                .putString(SP_CITY, "")
                .apply();
    }

    /**
     * Missing keys read as "".
     */
    private String getString(String key) {
        return getSp().getString(key, "");
    }

    private void setString(String key, String value) {
        getEditor().putString(key, value).apply();
    }

    private int getInt(String key, int defaultValue) {
        return getSp().getInt(key, defaultValue);
    }

    private void setInt(String key, int value) {
        getEditor().putInt(key, value).apply();
    }

    private boolean getBoolean(String key, boolean defaultValue) {
        return getSp().getBoolean(key, defaultValue);
    }

    private void setBoolean(String key, boolean value) {
        getEditor().putBoolean(key, value).apply();
    }

    /**
     * Android caches the SharedPreferences object per file name, so fetching it on every call does
     * not reload the file.
     */
    private SharedPreferences getSp() {
        return MyApp.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor getEditor() {
        return getSp().edit();
    }
}
