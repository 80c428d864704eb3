/*
 * Product that serves both as a catalog entry and as an order line. Only the quantities can be
 * changed after parsing, through two setters. It is Parcelable on its own and inside GoodOrder's
 * item list, with write and read kept in one shared field order.
 */
package com.pelralia.coldchain.hiron.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product of product/list and a line of an order; orderNum is the ordered quantity.
 */
public class Goods implements Parcelable {

    private String productName;
    private String productStandard;
    private String productImage;
    /**
     * An int, with no unit fixed here. Totals such as GoodOrder.totalPrice are also ints.
     */
    private int sellingPrice;
    /**
     * Starts at 0 for a product that is not yet ordered.
     */
    private int orderNum;
    private int stockNum;

    public Goods() {
    }

    public String getProductName() {
        return productName;
    }

    public String getProductStandard() {
        return productStandard;
    }

    public String getProductImage() {
        return productImage;
    }

    public int getSellingPrice() {
        return sellingPrice;
    }

    public int getOrderNum() {
        return orderNum;
    }

    /**
     * Takes the value as given. Nothing here compares it with stockNum.
     */
    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public int getStockNum() {
        return stockNum;
    }

    public void setStockNum(int stockNum) {
        this.stockNum = stockNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Field by field in declaration order; the Parcel
    // constructor reads them in the same order.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productName);
        dest.writeString(productStandard);
        dest.writeString(productImage);
        dest.writeInt(sellingPrice);
        // The three ints must be read in this order: price, ordered quantity, stock.
        dest.writeInt(orderNum);
        dest.writeInt(stockNum);
    }

    /**
     * Mirrors writeToParcel field for field. It is reached through CREATOR, including from
     * GoodOrder's createTypedArrayList.
     */
    protected Goods(Parcel in) {
        productName = in.readString();
        productStandard = in.readString();
        productImage = in.readString();
        sellingPrice = in.readInt();
        orderNum = in.readInt();
        stockNum = in.readInt();
    }

    public static final Creator<Goods> CREATOR = new Creator<Goods>() {
        @Override
        public Goods createFromParcel(Parcel in) {
            return new Goods(in);
        }

        @Override
        public Goods[] newArray(int size) {
            return new Goods[size];
        }
    };
}
