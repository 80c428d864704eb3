/*
 * Holds one outlet search result: the current outlet, a list of outlets and a total count,
 * parcelled as list, then current outlet, then count. The Parcel constructor reads the three in
 * that same order. count is kept separately and is not derived from the list size.
 */
package com.pelralia.coldchain.hiron.data.bean.polling;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SearchOutlets  implements Parcelable {
    //当前网点
    private SearchOutletsItem nowOutlets;
    //网点列表
    private List<SearchOutletsItem> list;
    //所有网点数量
    private int count;

    public SearchOutlets() {
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeList writes each element with writeValue, which tags each SearchOutletsItem with
        // its type. A null list is written as a null marker.
        parcel.writeList(list);
        parcel.writeParcelable(nowOutlets,i);
        parcel.writeInt(count);
    }

    protected SearchOutlets(Parcel in) {
        // readArrayList returns an ArrayList, or null for a null list, whatever List type was
        // written. It needs SearchOutletsItem's class loader to recreate each element.
        list = in.readArrayList(SearchOutletsItem.class.getClassLoader());
        nowOutlets = in.readParcelable(SearchOutletsItem.class.getClassLoader());
        count = in.readInt();
    }

    public SearchOutletsItem getNowOutlets() {
        return nowOutlets;
    }

    public void setNowOutlets(SearchOutletsItem nowOutlets) {
        this.nowOutlets = nowOutlets;
    }

    public List<SearchOutletsItem> getList() {
        return list;
    }

    public void setList(List<SearchOutletsItem> list) {
        this.list = list;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SearchOutlets> CREATOR = new Creator<SearchOutlets>() {
        @Override
        public SearchOutlets createFromParcel(Parcel in) {
            return new SearchOutlets(in);
        }

        @Override
        public SearchOutlets[] newArray(int size) {
            return new SearchOutlets[size];
        }
    };
}
