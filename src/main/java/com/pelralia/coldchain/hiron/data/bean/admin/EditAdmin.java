/*
 * Mutable form model for one account: every field has a plain getter and setter with no checks, so
 * one object can be filled from the server, changed field by field and sent back. The int fields
 * loginType and dataPermission start at 0 until set, and every object field, roleIds included,
 * starts null.
 */
package com.pelralia.coldchain.hiron.data.bean.admin;

import java.util.List;

/**
 * An account being added or edited (admin/getById, admin/add, admin/update).
 * loginType and dataPermission hold the sort of the chosen State.
 */
public class EditAdmin {

    private String id;
    private String username;
    private String name;
    /**
     * The password is stored exactly as given; this class does no hashing, trimming or length
     * check.
     */
    private String pwd;
    private String realName;
    private String phone;
    private String email;
    private String region;
    private String province;
    private String city;
    private String remark;
    /**
     * A single roleId and the roleIds list are separate fields, and their setters never touch each
     * other, so a caller that changes the chosen roles has to keep the two consistent itself.
     */
    private String roleId;
    /**
     * If setLoginType or setDataPermission is never called, the value stays 0, which is sent as
     * though 0 were a chosen sort value.
     */
    private int loginType;
    private int dataPermission;
    /**
     * setRoleIds stores the caller's list reference rather than a copy, so later changes to that
     * list show through getRoleIds.
     */
    private List<String> roleIds;

    public EditAdmin() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getDataPermission() {
        return dataPermission;
    }

    public void setDataPermission(int dataPermission) {
        this.dataPermission = dataPermission;
    }

    public List<String> getRoleIds() {
        return roleIds;
    }

    public void setRoleIds(List<String> roleIds) {
        this.roleIds = roleIds;
    }
}
