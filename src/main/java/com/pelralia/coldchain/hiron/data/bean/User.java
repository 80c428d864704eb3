/*
 * Holds the signed-in account's token, real name, company and location, plus a set of boolean
 * permission flags, all read-only here. Nothing in the class assigns any field, so each keeps its
 * Java default (null for text, false for flags) unless filled from outside the class; a flag that
 * never arrives therefore reads as not permitted.
 */
package com.pelralia.coldchain.hiron.data.bean;

/**
 * The signed-in account and its permissions (admin/login, admin/getPermission).
 */
public class User {

    /**
     * Returned exactly as stored; the class neither checks nor formats the token.
     */
    private String token;
    private String realName;
    private String company;
    private String region;
    private String province;
    private String city;
    /**
     * Each flag from here down has an isX getter that returns the raw field; no getter combines
     * two flags.
     */
    private boolean addAccount;
    private boolean addClient;
    private boolean manualInput;
    private boolean appMessage;
    private boolean appOrderLock;
    private boolean appOrderRevocation;
    private boolean appOrderUpdate;
    private boolean showMap;
    private boolean afterSalesSubmit;

    public User() {
    }

    public String getToken() {
        return token;
    }

    public String getRealName() {
        return realName;
    }

    public String getCompany() {
        return company;
    }

    public String getRegion() {
        return region;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public boolean isAddAccount() {
        return addAccount;
    }

    public boolean isAddClient() {
        return addClient;
    }

    public boolean isManualInput() {
        return manualInput;
    }

    public boolean isAppMessage() {
        return appMessage;
    }

    public boolean isAppOrderLock() {
        return appOrderLock;
    }

    public boolean isAppOrderRevocation() {
        return appOrderRevocation;
    }

    public boolean isAppOrderUpdate() {
        return appOrderUpdate;
    }

    public boolean isShowMap() {
        return showMap;
    }

    public boolean isAfterSalesSubmit() {
        return afterSalesSubmit;
    }
}
