/*
 * Declares the Retrofit GET endpoints that feed the data-centre views: inspection and client
 * statistics by area, chart series, alarm charts, device locations and inspection lists, plus a
 * Google Directions lookup. Every call except the last returns the server's HttpResult envelope.
 */
package com.pelralia.coldchain.hiron.net.http.service;

import com.pelralia.coldchain.hiron.data.bean.devicedata.DeviceAlarmInfo;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DeviceDataList;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DeviceInspection;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DeviceLocation;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DevicesAreaData;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;

public interface DataService {

    @GET("api/home/dataCenter/getInspectionData")
    Observable<HttpResult<DevicesAreaData>> getDeviceInspectionData(@QueryMap(encoded = true) Map<String,Object> params, @Header("token") String token);

    @GET("api/home/dataCenter/colors")
    Observable<HttpResult<List<String>>> getColors(@QueryMap(encoded = true) Map<String,Object> params, @Header("token") String token);

    @GET("api/home/dataCenter/clientStatistic")
    Observable<HttpResult<DevicesAreaData>> getClientInspectionData(@QueryMap(encoded = true) Map<String,Object> params, @Header("token") String token);

    @GET("api/home/dataCenter/getDeviceDataChart")
    Observable<HttpResult<DeviceDataList>> getDeviceStatistics(@QueryMap(encoded = true) Map<String,Object> params, @Header("token") String token);

    @GET("api/home/dataCenter/getAlarmChart")
    Observable<HttpResult<DeviceAlarmInfo>> getAlarmData(@QueryMap(encoded = true) Map<String,Object> params, @Header("token") String token);

    @GET("api/home/dataCenter/getDeviceLocationData")
    Observable<HttpResult<List<DeviceLocation>>> getDeviceMap(@QueryMap(encoded = true) Map<String,Object> params, @Header("token") String token);

    /**
     * This is a second device-location endpoint, with the same parameters and result type as
     * getDeviceMap but a different path.
     */
    @GET("api/home/dataCenter/deviceLocationData")
    Observable<HttpResult<List<DeviceLocation>>> getDeviceMapNew(@QueryMap(encoded = true) Map<String,Object> params, @Header("token") String token);

    @GET("api/home/dataCenter/listInspection")
    Observable<HttpResult<List<DeviceInspection>>> getDeviceListInspection(@QueryMap(encoded = true) Map<String,Object> params, @Header("token") String token);

    /**
     * The absolute URL overrides the Retrofit base URL, and the token header is sent to this host
     * too. The raw JsonObject still passes through the app's response converter, which lets it
     * through only when the spaced "routes" and "status" keys match its directions check. When
     * hiron.server is set, this request goes to that server instead.
     */
    @GET("https://maps.googleapis.com/maps/api/directions/json")
    Observable<JsonObject> getGoogleRoutes(@QueryMap(encoded = true) Map<String, Object> params, @Header("token") String token);
}
