package com.pelralia.coldchain.hiron.data.bean.customer;

/**
 * One client row of client/list. menuIndex is the row's pop-up menu choice on
 * this device only, so it is transient.
 */
public class Customer {

    private String id;
    private String name;
    private String code;
    private String dept;
    private String contractPerson;
    private String phone;
    private transient int menuIndex;

    public Customer() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getDept() {
        return dept;
    }

    public String getContractPerson() {
        return contractPerson;
    }

    public String getPhone() {
        return phone;
    }

    public int getMenuIndex() {
        return menuIndex;
    }

    public void setMenuIndex(int menuIndex) {
        this.menuIndex = menuIndex;
    }
}
