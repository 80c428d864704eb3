/*
 * Declares the Retrofit endpoints for the alarm list and for device inspection statistics, both
 * authenticated by the token header.
 */
package com.pelralia.coldchain.hiron.net.http.service;

import com.pelralia.coldchain.hiron.data.InspectStatistic;
import com.pelralia.coldchain.hiron.data.bean.AlarmInfo;
import com.pelralia.coldchain.hiron.data.bean.Result;
import com.pelralia.coldchain.hiron.net.http.HttpResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface AlarmService {

    /**
     * This is a POST with form fields, and the Result wrapper holds the AlarmInfo entries.
     */
    @POST("api/home/alarm/list")
    @FormUrlEncoded
    Observable<HttpResult<Result<AlarmInfo>>> getAlarmList(@FieldMap(encoded = true) Map<String, Object> params, @Header("token") String token);

    /**
     * Although declared here, this call reads from the device path rather than the alarm path.
     */
    @GET("api/home/device/inspectStatistic")
    Observable<HttpResult<InspectStatistic>> getAlarmInspectStatistic(@QueryMap(encoded = true) Map<String,Object> params, @Header("token") String token);
}
