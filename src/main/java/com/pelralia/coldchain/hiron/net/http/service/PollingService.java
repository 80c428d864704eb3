/*
 * Declares, as a Retrofit interface, the HTTP calls under the inspection, device, outlets,
 * afterSales, survey, channelInformation and client paths, each returning an RxJava Observable of
 * HttpResult. Retrofit generates the implementation and resolves each relative path against that
 * instance's base URL. No request is sent until the returned Observable is subscribed, and each
 * subscription sends the request anew. Form posts send a Map as url-encoded fields, GET calls send
 * a Map as query parameters, and multipart calls send a list of parts the caller builds. The
 * interface keeps no state, so callers must pass the session token as the "token" header argument
 * on every call that declares it.
 */
package com.pelralia.coldchain.hiron.net.http.service;

import com.pelralia.coldchain.hiron.data.bean.Channel;
import com.pelralia.coldchain.hiron.data.bean.Client;
import com.pelralia.coldchain.hiron.data.bean.NetWorkItem;
import com.pelralia.coldchain.hiron.data.bean.NetWorkMsgItem;
import com.pelralia.coldchain.hiron.data.bean.Result;
import com.pelralia.coldchain.hiron.data.bean.ServiceItem;
import com.pelralia.coldchain.hiron.data.bean.device.DeviceState;
import com.pelralia.coldchain.hiron.data.bean.fastpolling.FastScanDevice;
import com.pelralia.coldchain.hiron.data.bean.polling.PollingDetail;
import com.pelralia.coldchain.hiron.data.bean.polling.PollingRecord;
import com.pelralia.coldchain.hiron.data.bean.polling.ScanResultInfo;
import com.pelralia.coldchain.hiron.data.bean.polling.SearchOutlets;
import com.pelralia.coldchain.hiron.data.bean.polling.SearchOutletsDetail;
import com.pelralia.coldchain.hiron.data.bean.polling.ServiceDetail;
import com.pelralia.coldchain.hiron.net.http.HttpResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

/**
 * Every FieldMap and QueryMap here is marked encoded = true, so Retrofit does not percent-encode
 * the names or values; callers must put already-encoded strings into the maps, and each value is
 * sent through its toString. Retrofit throws IllegalArgumentException when one of these maps holds
 * a null key or value, so optional fields must be left out rather than set to null. A null token
 * argument leaves the header off the request. Two methods post to api/home/inspection/add.
 * commitPollingInfo sends form fields with a token header, while submitPollingInfo sends multipart
 * parts and declares no header, so choosing between them sets the body format.
 * submitPollingInfoNew posts parts to the separate V1 path.
 */
public interface PollingService {

    /**
     * description ：在建档页面填写或修改建档内容
     */
    @FormUrlEncoded
    @POST("api/home/device/updateClientInfo")
    Observable<HttpResult> editClientInfo(@FieldMap(encoded = true) Map<String,Object> map,@Header("token") String token);

    /**
     * description ：新增建档信息
     */
    @FormUrlEncoded
    @POST("api/home/outlets/add")
    Observable<HttpResult> addOutletsInfo(@FieldMap(encoded = true) Map<String,Object> map,@Header("token") String token);

    /**
     * description ：新增巡检
     */
    @FormUrlEncoded
    @POST("api/home/inspection/add")
    Observable<HttpResult> commitPollingInfo(@FieldMap(encoded = true) Map<String,Object> map,@Header("token") String token);

    /**
     * description ：获取巡检列表
     */
    @FormUrlEncoded
    @POST("api/home/inspection/list")
    Observable<HttpResult<Result<PollingRecord>>> getPollingRecord(@FieldMap(encoded = true) Map<String, Object> map, @Header("token") String token);

    /**
     * description ：根据二维码获取设备状态
     */
    @FormUrlEncoded
    @POST("api/home/device/qrBarRfidInspection")
    Observable<HttpResult<ScanResultInfo>> getScanResult(@FieldMap(encoded = true) Map<String,Object> map, @Header("token") String token);

    /**
     * description ：获取巡检详情
     */
    @GET("api/home/inspection/detail")
    Observable<HttpResult<PollingDetail>> getPollingDetail(@QueryMap(encoded = true) Map<String,Object> map, @Header("token") String token);

    /**
     * description ：获取设备使用状态列表
     */
    @GET("api/home/inspection/listDeviceUseStatus")
    Observable<HttpResult<List<DeviceState>>> getDeviceUseStatus(@QueryMap(encoded = true) Map<String,Object> map, @Header("token") String token);

    /**
     * description ：获取售后扫描二维码请求
     */
    @FormUrlEncoded
    @POST("api/home/afterSales/qrBarScan")
    Observable<HttpResult<ScanResultInfo>> getSalesScanResult(@FieldMap(encoded = true) Map<String, Object> map , @Header("token")String str);

    /**
     * description ：获取售后列表
     */
    @FormUrlEncoded
    @POST("api/home/afterSales/list")
    Observable<HttpResult<Result<ServiceItem>>> getServiceRecord(@FieldMap(encoded = true) Map<String, Object> map, @Header("token") String token);


    /**
     * description ：快速新增巡检
     */
    @FormUrlEncoded
    @POST("api/home/inspection/quickAdd")
    Observable<HttpResult> quickAdd(@FieldMap(encoded = true) Map<String,Object> map, @Header("token") String token);

    /**
     * description ：提交巡检信息（V1接口）
     */
    @Multipart
    @POST("api/home/inspection/V1/add")
    Observable<HttpResult> submitPollingInfoNew(@Part List<MultipartBody.Part> parts, @Header("token") String token);

    /**
     * description ：上报模拟定位信息
     */
    @FormUrlEncoded
    @POST("api/home/admin/fakeGps")
    Observable<HttpResult> fakeGps(@FieldMap(encoded = true) Map<String, Object> map, @Header("token") String token);

    /**
     * description ：获取门店设备巡检列表
     */
    @FormUrlEncoded
    @POST("api/home/device/listInspection")
    Observable<HttpResult<Result<SearchOutletsDetail>>> searchOutletsDetail(@FieldMap(encoded = true) Map<String, Object> map, @Header("token") String token);

    /**
     * description ：获取快速巡检设备列表
     */
    @GET("api/home/inspection/quickInspection")
    Observable<HttpResult<List<FastScanDevice>>> quickInspection(@QueryMap(encoded = true) Map<String, Object> map, @Header("token") String token);

    /**
     * description ：网点查询
     */
    @GET("api/home/outlets/list")
    Observable<HttpResult<SearchOutlets>> searchOutlets(@QueryMap(encoded = true) Map<String, Object> map, @Header("token") String token);

    /**
     * Unlike searchOutlets, this GET declares no token header parameter, so the method sets no
     * token and sends only the map's query parameters. It returns the same SearchOutlets type as
     * searchOutlets, so one result handler can serve both calls. As with the other QueryMap
     * methods, each map entry becomes a query parameter; an empty map sends the bare path.
     */
    @GET("api/home/outlets/listWithoutClientId")
    Observable<HttpResult<SearchOutlets>> searchOutletsByClientId(@QueryMap(encoded = true) Map<String, Object> map);

    /**
     * description ：获取渠道列表
     */
    @GET("api/home/channelInformation/list")
    Observable<HttpResult<List<Channel>>> getChannelAll(@QueryMap(encoded = true) Map<String, Object> map, @Header("token") String token);

    /**
     * description ：获取客户列表
     */
    @GET("api/home/client/getClients")
    Observable<HttpResult<List<Client>>> getClient(@QueryMap(encoded = true) Map<String, Object> map, @Header("token") String token);

    /**
     * description ：提交设备巡检信息
     */
    @Multipart
    @POST("api/home/inspection/add")
    Observable<HttpResult> submitPollingInfo(@Part List<MultipartBody.Part> parts);

    /**
     * description ：提交售后信息
     */
    @Multipart
    @POST("api/home/afterSales/add")
    Observable<HttpResult> afterSalesAdd(@Part List<MultipartBody.Part> parts, @Header("token") String token);

    /**
     * description ：获取网点调研列表
     */
    @FormUrlEncoded
    @POST("api/home/survey/list")
    Observable<HttpResult<Result<NetWorkItem>>> getSurveyList(@FieldMap(encoded = true) Map<String, Object> map, @Header("token") String token);

    /**
     * description ：获取网点调研详情
     */
    @GET("api/home/survey/detail")
    Observable<HttpResult<NetWorkMsgItem>> getSurveyDetail(@QueryMap(encoded = true) Map<String,Object> map, @Header("token") String token);

    /**
     * description ：修改门店信息
     */
    @FormUrlEncoded
    @POST("api/home/outlets/update")
    Observable<HttpResult> editOutletsInfo(@FieldMap(encoded = true) Map<String, Object> map, @Header("token") String token);

    /**
     * description ：获取售后工单详情
     */
    @GET("api/home/afterSales/detail")
    Observable<HttpResult<ServiceDetail>> getServiceDetail(@QueryMap(encoded = true) Map<String,Object> map, @Header("token") String token);

    /**
     * description ：获取资产编号识别规则
     */
    @GET("api/home/inspection/listAssetNumberIdentificationRule")
    Observable<HttpResult<List<String>>> getAssetNumberIdentificationRuleResult(@QueryMap(encoded = true) Map<String,Object> map, @Header("token") String token);

    /**
     * description ：新增网点调研
     */
    @Multipart
    @POST("api/home/survey/add")
    Observable<HttpResult> surveyAdd(@Part List<MultipartBody.Part> parts, @Header("token") String token);


}
