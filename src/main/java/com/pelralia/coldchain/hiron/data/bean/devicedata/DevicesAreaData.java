/*
 * Groups device totals for one category (type) and parcels them for Android. The totals are the
 * overall and in-use counts and the week and month inspection percentages, together with a list of
 * DevicesAreaDataItem rows. The Parcel constructor and writeToParcel share one order: sum, type,
 * useSum, the two percentages, then the list. The list's items are written and rebuilt through
 * DevicesAreaDataItem's own Parcelable code.
 */
package com.pelralia.coldchain.hiron.data.bean.devicedata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DevicesAreaData implements Parcelable{
    private int sum;  // 总数

    /**
     * Boxed Integer, and writeToParcel unboxes it, so it must be set before parceling or writeInt
     * throws NullPointerException. After a read from a Parcel it is never null, because readInt is
     * autoboxed.
     */
    private Integer type;   // 1 商超  2 餐饮 3 其它

    private  int useSum;  // 在用总数

    private int weekInspectionPercentage;

    private int montyInspectionPercentage;

    private List<DevicesAreaDataItem> list;

    public DevicesAreaData(){}

    protected DevicesAreaData(Parcel in) {
        sum = in.readInt();
        type = in.readInt();
        useSum = in.readInt();
        weekInspectionPercentage = in.readInt();
        montyInspectionPercentage = in.readInt();
        // Passing the item class loader lets the parcel find DevicesAreaDataItem and recreate each
        // element. The untyped ArrayList that comes back is assigned to the typed field.
        list = in.readArrayList(DevicesAreaDataItem.class.getClassLoader());
    }

    public static final Creator<DevicesAreaData> CREATOR = new Creator<DevicesAreaData>() {
        @Override
        public DevicesAreaData createFromParcel(Parcel in) {
            return new DevicesAreaData(in);
        }

        @Override
        public DevicesAreaData[] newArray(int size) {
            return new DevicesAreaData[size];
        }
    };

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public List<DevicesAreaDataItem> getList() {
        return list;
    }

    public void setList(List<DevicesAreaDataItem> list) {
        this.list = list;
    }

    public int getUseSum() {
        return useSum;
    }

    public void setUseSum(int useSum) {
        this.useSum = useSum;
    }

    public int getWeekInspectionPercentage() {
        return weekInspectionPercentage;
    }

    public void setWeekInspectionPercentage(int weekInspectionPercentage) {
        this.weekInspectionPercentage = weekInspectionPercentage;
    }

    public int getMontyInspectionPercentage() {
        return montyInspectionPercentage;
    }

    public void setMontyInspectionPercentage(int montyInspectionPercentage) {
        this.montyInspectionPercentage = montyInspectionPercentage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sum);
        dest.writeInt(type);
        dest.writeInt(useSum);
        dest.writeInt(weekInspectionPercentage);
        dest.writeInt(montyInspectionPercentage);
        // writeList records each element's class name alongside its data, which is what lets
        // readArrayList pick the matching CREATOR.
        dest.writeList(list);
    }
}
