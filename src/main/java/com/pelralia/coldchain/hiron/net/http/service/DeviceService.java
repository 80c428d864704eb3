/*
 * Declares the Retrofit endpoints for refrigeration devices: the device list, temperature chart
 * readings and a single device's detail.
 */
package com.pelralia.coldchain.hiron.net.http.service;

import com.pelralia.coldchain.hiron.data.bean.Result;
import com.pelralia.coldchain.hiron.data.bean.Temperature;
import com.pelralia.coldchain.hiron.data.bean.device.DeviceDetail;
import com.pelralia.coldchain.hiron.data.bean.device.FreezerDevice;
import com.pelralia.coldchain.hiron.net.http.HttpResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface DeviceService {

    /**
     * The list and temperature calls are POST form submissions, while the detail call is a GET
     * with query parameters.
     */
    @POST("api/home/device/list")
    @FormUrlEncoded
    Observable<HttpResult<Result<FreezerDevice>>> getDeviceList(@FieldMap(encoded = true) Map<String,Object> paramsMap, @Header("token") String token);

    /**
     * The path ends in a slash, which Retrofit keeps when it resolves the path against the base
     * URL.
     */
    @POST("api/home/device/getTempChart/")
    @FormUrlEncoded
    Observable<HttpResult<List<Temperature>>> getTempList(@FieldMap(encoded = true) Map<String,Object> paramsMap, @Header("token") String token);

    /**
     * All three calls send the token header and pass their maps unescaped because of encoded =
     * true.
     */
    @GET("api/home/device/detail")
    Observable<HttpResult<DeviceDetail>> getDeviceDetail(@QueryMap(encoded = true) Map<String,Object> paramsMap, @Header("token") String token);
}
