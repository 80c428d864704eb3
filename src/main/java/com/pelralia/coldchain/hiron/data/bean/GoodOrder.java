/*
 * One product order with its line items and outlet details, filled from JSON and passed between
 * screens as a Parcel. Goods items travel inside it through Goods.CREATOR, so Goods must stay
 * Parcelable. menuIndex is the only transient field, so it is absent from the Parcel and starts at
 * 0 on every copy rebuilt from one. A few setters let callers edit the price, items, accessories,
 * remark and asset number.
 */
package com.pelralia.coldchain.hiron.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A product order (productOrder/list, productOrder/detail). menuIndex is the row's pop-up menu
 * choice on this device only, so it is transient: neither in the JSON nor in the Parcel.
 */
public class GoodOrder implements Parcelable {

    private String id;
    private int orderStatus;
    /**
     * A long that travels as a long, unlike the int fields around it.
     */
    private long orderTime;
    /**
     * Stored as given. Nothing here derives it from productItems, so a caller that changes the
     * items must set the total too.
     */
    private int totalPrice;
    /**
     * Declared as a List but rebuilt from a Parcel as an ArrayList.
     */
    private List<Goods> productItems;
    private String[] accessories;
    private ArrayList<String> images;
    private String remark;
    private String assetNumber;
    private String clientName;
    private String outletsName;
    private String outletsPhone;
    private String outletsAddress;
    private String outletsContractPerson;
    /**
     * The transient modifier keeps it out of reflection-based JSON, and writeToParcel leaves it
     * out too.
     */
    private transient int menuIndex;

    public GoodOrder() {
    }

    public String getId() {
        return id;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public List<Goods> getProductItems() {
        return productItems;
    }

    public void setProductItems(List<Goods> productItems) {
        this.productItems = productItems;
    }

    public String[] getAccessories() {
        return accessories;
    }

    public void setAccessories(String[] accessories) {
        this.accessories = accessories;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAssetNumber() {
        return assetNumber;
    }

    public void setAssetNumber(String assetNumber) {
        this.assetNumber = assetNumber;
    }

    public String getClientName() {
        return clientName;
    }

    public String getOutletsName() {
        return outletsName;
    }

    public String getOutletsPhone() {
        return outletsPhone;
    }

    public String getOutletsAddress() {
        return outletsAddress;
    }

    public String getOutletsContractPerson() {
        return outletsContractPerson;
    }

    public int getMenuIndex() {
        return menuIndex;
    }

    public void setMenuIndex(int menuIndex) {
        this.menuIndex = menuIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Field by field in declaration order (transient fields left out); the Parcel
    // constructor reads them in the same order.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(orderStatus);
        dest.writeLong(orderTime);
        dest.writeInt(totalPrice);
        // Parcel marks a null list with -1 and createTypedArrayList turns that back into null, so
        // a missing item list survives the round trip as null.
        dest.writeTypedList(productItems);
        // Null arrays and lists round-trip as null in the same way through createStringArray and
        // createStringArrayList.
        dest.writeStringArray(accessories);
        dest.writeStringList(images);
        dest.writeString(remark);
        dest.writeString(assetNumber);
        dest.writeString(clientName);
        dest.writeString(outletsName);
        dest.writeString(outletsPhone);
        dest.writeString(outletsAddress);
        dest.writeString(outletsContractPerson);
    }

    /**
     * Builds new list and array objects, so the copy shares no collections with the sender.
     * menuIndex keeps its default of 0.
     */
    protected GoodOrder(Parcel in) {
        id = in.readString();
        orderStatus = in.readInt();
        orderTime = in.readLong();
        totalPrice = in.readInt();
        // The reader must be the element type's CREATOR, and it must match writeTypedList above.
        productItems = in.createTypedArrayList(Goods.CREATOR);
        accessories = in.createStringArray();
        images = in.createStringArrayList();
        remark = in.readString();
        assetNumber = in.readString();
        clientName = in.readString();
        outletsName = in.readString();
        outletsPhone = in.readString();
        outletsAddress = in.readString();
        outletsContractPerson = in.readString();
    }

    public static final Creator<GoodOrder> CREATOR = new Creator<GoodOrder>() {
        @Override
        public GoodOrder createFromParcel(Parcel in) {
            return new GoodOrder(in);
        }

        @Override
        public GoodOrder[] newArray(int size) {
            return new GoodOrder[size];
        }
    };
}
