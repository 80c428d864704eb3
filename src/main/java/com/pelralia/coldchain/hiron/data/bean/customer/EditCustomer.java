/*
 * Mutable form model for one client: every field has an unchecked getter and setter, so one object
 * can be filled from a detail response, edited and sent back whole. Location is held twice, as
 * region, province and city and as actualRegion, actualProvince and actualCity; the two sets are
 * separate fields, and setting one never changes the other. type and typeCode are also kept apart,
 * so changing the client type means setting both.
 */
package com.pelralia.coldchain.hiron.data.bean.customer;

/**
 * A client being added or edited (client/detail, client/add, client/update).
 * salesman holds the salesmen's ids and salesmans their names, comma-separated.
 */
public class EditCustomer {

    private String id;
    private String code;
    private String name;
    private String type;
    private String typeCode;
    private String region;
    private String province;
    private String city;
    /**
     * This actual* trio is a second location, independent of region, province and city above;
     * copying between the two sets is up to the caller.
     */
    private String actualProvince;
    private String actualCity;
    private String actualRegion;
    private String zipCode;
    private String address;
    private String contractPerson;
    private String phone;
    private String remark;
    /**
     * salesman and salesmans are set independently, so a caller that changes the chosen salesmen
     * should update both in the same order. For two salesmen, salesman would read like "id1,id2"
     * and salesmans like "name1,name2", and an empty choice leaves both null unless set.
     */
    private String salesman;
    private String salesmans;
    /**
     * status is a plain int that defaults to 0; the class attaches no meaning to its values.
     */
    private int status;

    public EditCustomer() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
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

    public String getActualProvince() {
        return actualProvince;
    }

    public void setActualProvince(String actualProvince) {
        this.actualProvince = actualProvince;
    }

    public String getActualCity() {
        return actualCity;
    }

    public void setActualCity(String actualCity) {
        this.actualCity = actualCity;
    }

    public String getActualRegion() {
        return actualRegion;
    }

    public void setActualRegion(String actualRegion) {
        this.actualRegion = actualRegion;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContractPerson() {
        return contractPerson;
    }

    public void setContractPerson(String contractPerson) {
        this.contractPerson = contractPerson;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSalesman() {
        return salesman;
    }

    public void setSalesman(String salesman) {
        this.salesman = salesman;
    }

    public String getSalesmans() {
        return salesmans;
    }

    public void setSalesmans(String salesmans) {
        this.salesmans = salesmans;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
