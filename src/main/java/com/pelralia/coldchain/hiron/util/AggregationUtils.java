/*
 * Groups map points into clusters for the visible map area and draws one marker per cluster,
 * rebuilding them each time the camera stops moving. setaMap registers this object for camera,
 * marker and map clicks, so onCameraChangeFinish drives the cycle: it removes old markers,
 * rebuilds clusters from allPoints through assignClusters, then adds markers in showPoint. At most
 * one single-point marker is selected, held in clickMarker. onMarkerClick sets or toggles it,
 * while zoom changes, off-screen positions and merged clusters drop it and report onClear. The
 * context, points and map must be set before the first camera event, since icons and distances
 * read them.
 */
package com.pelralia.coldchain.hiron.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.pelralia.coldchain.hiron.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AggregationUtils implements AMap.OnCameraChangeListener, AMap.OnMarkerClickListener, AMap.OnMapClickListener {
    //存放所有的coMarker
    private List<Marker> allMarker;
    /**
     * Cluster radius in screen pixels. It is multiplied by the map's meters-per-pixel scale to get
     * mClusterDistance.
     */
    private int aggregationRadius = 100; //圆点半径范围内包含多个聚合点
    private double mClusterDistance; // 聚合距离
    //可视范围内的所有坐标点
    private List<ClusterItem> allPoints = new ArrayList<>();
    private ArrayList<Cluster> mClusters; // 聚合点
    private Context context;
    private AMap aMap;
    /**
     * Last seen zoom level. onCameraChange compares against it so that only zoom changes, not
     * pans, set cameraChanged.
     */
    private float zoom;
    /**
     * Selected single-point marker, or null. It can outlive a redraw because onCameraChangeFinish
     * skips it when removing markers.
     */
    private Marker clickMarker;//记录点击后的marker
    private OnAggregationMarkerClickListener listener;
    private boolean cameraChanged;

    public AggregationUtils() {
        mClusters = new ArrayList<>();
        allMarker = new ArrayList<>();
    }

    public Marker getClickMarker() {
        return clickMarker;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so resetData clears that same list.
     */
    public void setAllPoints(List<ClusterItem> allPoints) {
        this.allPoints = allPoints;
    }

    public void setaMap(AMap aMap) {
        this.aMap = aMap;
        zoom = aMap.getCameraPosition().zoom;
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapClickListener(this);
    }

    /**
     * 聚合点分配坐标点
     */
    private void assignClusters() {
        // Example: at 5 meters per pixel the merge distance is 500 meters. Clustering is greedy in
        // list order: a visible point joins the first existing cluster whose center is closer than
        // that, or else starts a new cluster centered on itself. Centers never move, so the
        // grouping depends on point order.
        mClusterDistance = aMap.getScalePerPixel() * aggregationRadius;    //一定距离内的拐点可以聚合到一个cluserItem中
        LatLngBounds latLngBounds = aMap.getProjection().getVisibleRegion().latLngBounds;//地图可视范围
        for (int i = 0; i < allPoints.size(); i++) {
            LatLng latLng = allPoints.get(i).latLng;
            if (latLngBounds.contains(latLng)) {
                Cluster cluster = getCluster(latLng, mClusters);
                if (cluster != null) {
                    cluster.addClusterItem(latLng, allPoints.get(i));
                } else {
                    cluster = new Cluster(latLng);
                    mClusters.add(cluster);
                    cluster.addClusterItem(latLng, allPoints.get(i));
                }
            }
        }
    }

    /**
     * 遍历所有的聚合点，如果该坐标在聚合距离内，返回该聚合点。没有返回null
     */
    private Cluster getCluster(LatLng latLng, List<Cluster> clusters) {
        // Returns the first match in list order, not the nearest cluster. The test is strict, so a
        // point exactly at the distance starts a new cluster.
        Iterator<Cluster> iterator = clusters.iterator();
        while (iterator.hasNext()) {
            Cluster cluster = iterator.next();
            LatLng clusterCenterPoint = cluster.getCenterLatLng();
            double distance = AMapUtils.calculateLineDistance(latLng, clusterCenterPoint);
            if (distance < mClusterDistance) {
                return cluster;
            }
        }
        return null;
    }

    /**
     * 得到每个拐点的bitmap信息
     */

    private BitmapDescriptor getMyBitmapDes(List<ClusterItem> items) {
        BitmapDescriptor des;
        // A lone point gets a resource icon chosen from its text3 value with the flag true, the
        // same flag onMarkerClick restores when a selection ends. Groups get a rendered count
        // label.
        if (items.size() == 1) {
            des = BitmapDescriptorFactory.fromResource(CommonUtil.getMapIcon(CommonUtil.getUninspectedDay(items.get(0).text3), true));
        } else {
            //自定义图标样式
            TextView tv = new TextView(context);
            tv.setText(String.valueOf(items.size()));
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setBackgroundResource(R.drawable.box_org_bg);
            // Fixed 100 by 70 pixel label. fromView renders the TextView into the marker image,
            // which needs context to be set.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100, 70);
            tv.setLayoutParams(params);
            des = BitmapDescriptorFactory.fromView(tv);
        }

        return des;
    }

    private BitmapDescriptor getBitmapDes(int num) {
        TextView tv = new TextView(context);
        tv.setText(String.valueOf(num));
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setBackground(getDrawAble());
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(tv);
        return bitmapDescriptor;

    }

    private Drawable getDrawAble() {
        int radius = CommonUtil.dip2px(context, 50);
        Bitmap bitmap = drawCircle(radius);
        Drawable drawable = new BitmapDrawable(null, bitmap);
        return drawable;
    }

    /**
     * 绘制蓝色的圆形图片
     */
    private Bitmap drawCircle(int radius) {
        // The square bitmap is twice the radius, so the circle sits centered. Fill and stroke both
        // use radius minus 10. Example: radius 100 gives a 200 by 200 bitmap and a circle of
        // radius 90.
        Bitmap bitmap = Bitmap.createBitmap(radius * 2, radius * 2,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#2dbdff"));
        //半透明
        paint.setAlpha(160);

        canvas.drawCircle(radius, radius, radius - 10, paint);
        Paint paintStroke = new Paint();
        paintStroke.setAntiAlias(true);
        paintStroke.setColor(Color.parseColor("#0386ba"));
        paintStroke.setStyle(Paint.Style.STROKE);
        paintStroke.setStrokeWidth(CommonUtil.dip2px(context, 4));
        canvas.drawCircle(radius, radius, radius - 10, paintStroke);
        return bitmap;
    }

    @Override
    public void onMapClick(LatLng latLng) {

        // A tap on empty map only hides the info window. The selection and its selected icon stay,
        // and the listener gets onMapClick.
        if (aMap != null && clickMarker != null) {
            if (clickMarker.isInfoWindowShown()) {
                clickMarker.hideInfoWindow();
            }
        }

        if (listener != null) {
            listener.onMapClick();
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

        // Exact float comparison, so any zoom change counts. Pans leave cameraChanged unset.
        if (zoom != cameraPosition.zoom) {
            zoom = cameraPosition.zoom;
            cameraChanged = true;
        }


    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

        // After a zoom, clusters are rebuilt at a new distance, so the selection is dropped. Its
        // marker is removed here, or by the loop below when allMarker still holds it.
        if (cameraChanged) {
            cameraChanged = false;
            if (clickMarker != null) {
                clickMarker.hideInfoWindow();
                if (!allMarker.contains(clickMarker)) {
                    clickMarker.remove();
                }
                clickMarker = null;
                if (listener != null) {
                    listener.onClear();
                }

            }

        }

        Iterator<Marker> markerIterator = allMarker.iterator();

        while (markerIterator.hasNext()) {
            Marker marker = markerIterator.next();


            // The selected marker stays on the map, matched by exact position. showPoint reuses it
            // when a new single-point cluster is centered at the same spot, so its selected icon
            // and info window survive a pan; a larger cluster there drops the selection.
            if (clickMarker != null && clickMarker.getPosition().longitude == marker.getPosition().longitude && clickMarker.getPosition().latitude == marker.getPosition().latitude) {
                continue;
            }

            marker.hideInfoWindow();
            marker.remove();
        }
        // Fresh lists are needed because showPoint appends to both. The kept selected marker
        // rejoins allMarker only if showPoint finds a one-point cluster at its position.
        allMarker = new ArrayList<>();
        mClusters = new ArrayList<>();
        mClusterDistance = aMap.getScalePerPixel() * aggregationRadius;
        showPoint();
        LatLngBounds bounds = aMap.getProjection().getVisibleRegion().latLngBounds;
        if (clickMarker != null) {
            if (!bounds.contains(clickMarker.getPosition())) {
                clickMarker.hideInfoWindow();
                clickMarker.remove();
                clickMarker = null;
                if (listener != null) {
                    listener.onClear();
                }
            }
        }
    }

    /**
     * Stores each Cluster as its marker's object so that onMarkerClick can read the items. Exact
     * double comparison against the selection works because a one-point cluster is centered on
     * that point's own LatLng, which is where its marker was placed.
     */
    private void showPoint() {
        assignClusters();
        for (int i = 0; i < mClusters.size(); i++) {
            Cluster cluster = mClusters.get(i);
            if (clickMarker != null && clickMarker.getPosition().latitude == cluster.getCenterLatLng().latitude && clickMarker.getPosition().longitude == cluster.getCenterLatLng().longitude) {
                // A one-point cluster at the selected spot reuses the existing marker instead of
                // adding another. A larger cluster there ends the selection and gets a count
                // marker.
                if (cluster.mClusterItems.size() == 1) {
                    allMarker.add(clickMarker);
                    continue;
                }
                clickMarker.hideInfoWindow();
                clickMarker.remove();
                clickMarker = null;
                if (listener != null) {
                    listener.onClear();
                }
            }
            MarkerOptions options = new MarkerOptions();
            options.anchor(0.5f, 0.5f).position(cluster.mLatLng);
            options.icon(getMyBitmapDes(cluster.mClusterItems));
            Marker marker = aMap.addMarker(options);
            marker.setObject(cluster);
            allMarker.add(marker);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The info window is shown before the size check, so group markers show it too. Returning
        // true for groups handles the click without touching the selection.
        marker.showInfoWindow();
        Cluster object = (Cluster) marker.getObject();
        if (object != null && object.mClusterItems.size() > 1) {
            return true;
        }
        ClusterItem clusterItem = object.mClusterItems.get(0);

        // There are three cases. With no selection, this marker is selected with the flag-false
        // icon. A different position swaps the icons and moves the selection. The same position
        // restores the normal icon and clears the selection, so a second click toggles it off.
        if (clickMarker == null) {
            clickMarker = marker;
            marker.setIcon(BitmapDescriptorFactory.fromResource(CommonUtil.getMapIcon(CommonUtil.getUninspectedDay(clusterItem.text3), false)));
            if (listener != null) {
                listener.onClick(clusterItem);
            }
        } else {
            ClusterItem clusterClick = ((Cluster) clickMarker.getObject()).mClusterItems.get(0);
            if (clusterClick.latLng == null) {
                return true;
            }
            if (clusterClick.latLng.latitude != clusterItem.latLng.latitude || clusterClick.latLng.longitude != clusterItem.latLng.longitude) {
                clickMarker.setIcon(BitmapDescriptorFactory.fromResource(CommonUtil.getMapIcon(CommonUtil.getUninspectedDay(clusterClick.text3), true)));
                marker.setIcon(BitmapDescriptorFactory.fromResource(CommonUtil.getMapIcon(CommonUtil.getUninspectedDay(clusterItem.text3), false)));
                if (listener != null) {
                    listener.onClick(clusterItem);
                }
                clickMarker = marker;
            } else if (clusterClick.latLng.latitude == clusterItem.latLng.latitude && clusterClick.latLng.longitude == clusterItem.latLng.longitude) {
                clickMarker.setIcon(BitmapDescriptorFactory.fromResource(CommonUtil.getMapIcon(CommonUtil.getUninspectedDay(clusterClick.text3), true)));
                clickMarker.hideInfoWindow();
                clickMarker = null;
                if (listener != null) {
                    listener.onClear();
                }
            }
        }


        return true;
    }

    /**
     * The center is fixed at the first point's LatLng. Items are copies made in addClusterItem, so
     * later edits to the caller's items do not reach existing markers.
     */
    public class Cluster {
        private List<ClusterItem> mClusterItems; // 聚合元素
        private LatLng mLatLng;

        Cluster(LatLng latlng) {
            mClusterItems = new ArrayList<>();
            mLatLng = latlng;
        }

        LatLng getCenterLatLng() {
            return mLatLng;
        }

        void addClusterItem(LatLng latLng, ClusterItem clusterItem) {
            ClusterItem item = new ClusterItem();
            item.latLng = latLng;
            item.address = clusterItem.address;
            item.id = clusterItem.id;
            item.text1 = clusterItem.text1;
            item.text2 = clusterItem.text2;
            item.text3 = clusterItem.text3;
            item.text4 = clusterItem.text4;
            mClusterItems.add(item);
        }
    }

    /**
     * Within this class, only latLng is used for clustering and text3 for the icon choice. The
     * whole item goes to the listener's onClick.
     */
    public static class ClusterItem {
        public LatLng latLng;//坐标
        public String address;//地址
        public int id;//id
        public String text1;//其他信息
        public String text2;//系统
        public String text3;//多久没检查
        public String text4;//是否同步


    }

    /**
     * onClick fires for a newly selected single point, onClear whenever the selection is dropped,
     * and onMapClick for taps on empty map.
     */
    public interface OnAggregationMarkerClickListener {
        void onClick(ClusterItem item);

        void onClear();

        void onMapClick();
    }

    public void setOnAggregationMarkerClickListener(OnAggregationMarkerClickListener listener) {
        this.listener = listener;
    }

    /**
     * Markers stay on the map until the next camera finish, which rebuilds from the now empty
     * list.
     */
    public void resetData() {
        if (clickMarker != null) {
            clickMarker.hideInfoWindow();
        }
        allPoints.clear();
    }

    /**
     * Sets the height to the sum of all row heights plus one divider per row, capped at 100 dp.
     * Example: 6 rows of 40 px with 1 px dividers give 246 px; if 100 dp converts to 200 px, the
     * height becomes 200.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // Unspecified measure specs let each row report its natural height. getView with a
            // null view builds a new row on every pass.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight() + listView.getDividerHeight(); // 统计所有子项及分隔符的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        // params.height最后得到整个ListView完整显示需要的高度
        int height = CommonUtil.dip2px(context, 100);
        if (params.height > height) {
            params.height = height;
        } else {
            params.height = totalHeight;
        }
        listView.setLayoutParams(params);
    }
}
