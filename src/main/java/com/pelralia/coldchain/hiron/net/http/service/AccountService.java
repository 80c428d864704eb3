/*
 * Declares the Retrofit endpoints for signing in, listing second-level departments and cities, and
 * resetting a password, each emitting one HttpResult envelope.
 */
package com.pelralia.coldchain.hiron.net.http.service;

import com.pelralia.coldchain.hiron.data.bean.User;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.widget.ItemInputSearch2.DepatmentItemBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface AccountService {

    /**
     * Login is the only call here without a token header. With encoded = true, Retrofit sends map
     * keys and values exactly as given, so callers must URL-encode them.
     */
    @POST("api/home/admin/login")
    @FormUrlEncoded
    Observable<HttpResult<User>> login(@FieldMap(encoded = true) Map<String, Object> params);

    @GET("api/home/admin/secondDeptList")
    Observable<HttpResult<List<DepatmentItemBean>>> getDepatments(@QueryMap(encoded = true) Map<String,Object> paramsMap, @Header("token") String token);

    @GET("api/home/dataCenter/getCityList")
    Observable<HttpResult<List<String>>> getCitys(@QueryMap(encoded = true) Map<String,Object> params, @Header("token") String token);

    /**
     * This has the same path and signature as AdminService.resetPwd, and the raw HttpResult
     * carries no typed data.
     */
    @POST("api/home/admin/resetPwd")
    @FormUrlEncoded
    Observable<HttpResult> resetPwd(@FieldMap(encoded = true) Map<String,Object> params, @Header("token") String token);
}
