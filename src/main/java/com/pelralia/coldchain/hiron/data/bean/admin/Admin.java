package com.pelralia.coldchain.hiron.data.bean.admin;

/**
 * One account row of admin/list. menuIndex is the row's pop-up menu choice on this
 * device only, so it is transient.
 */
public class Admin {

    private String id;
    private String username;
    private String realName;
    private String roleName;
    private String permissionMsg;
    private boolean enabled;
    private transient int menuIndex;

    public Admin() {
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getRealName() {
        return realName;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getPermissionMsg() {
        return permissionMsg;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getMenuIndex() {
        return menuIndex;
    }

    public void setMenuIndex(int menuIndex) {
        this.menuIndex = menuIndex;
    }
}
