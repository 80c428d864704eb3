package com.pelralia.coldchain.hiron.util;

import com.google.android.gms.maps.model.LatLng;

/**
 * Google-map counterpart of AggregationUtils; only its marker item is used, as a marker's tag.
 */
public class AggregationGoogleUtils {

    public static class ClusterItem {
        public LatLng latLng;//坐标
        public String address;//地址
        public int id;//id
        public String text1;//其他信息
        public String text2;//系统
        public String text3;//多久没检查
        public String text4;//是否同步
        public int text5;//网点类型
        public String text6;//使用状态
    }
}
