/*
 * Declares the Retrofit endpoints for the user's own area: checking for app updates, reading,
 * sending and deleting messages, checking read state, changing the password and sending feedback.
 * Each call sends the token header and yields an HttpResult envelope.
 */
package com.pelralia.coldchain.hiron.net.http.service;

import com.pelralia.coldchain.hiron.data.bean.MessageConstant;
import com.pelralia.coldchain.hiron.data.bean.MessageDetail;
import com.pelralia.coldchain.hiron.data.bean.MessageIsRead;
import com.pelralia.coldchain.hiron.data.bean.MessageListData;
import com.pelralia.coldchain.hiron.data.bean.VersionItem;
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

public interface MineService {

    /**
     * Fetches a static JSON file relative to the API base URL. The file must still carry a success
     * flag, or the converter raises ApiException.
     */
    @GET("files/hairong-version.json")
    Observable<HttpResult<List<VersionItem>>> checkUpdate(@Header("token") String token);

    @GET("api/home/message/list")
    Observable<HttpResult<MessageListData>> getMessageList(@QueryMap(encoded = true) Map<String, Object> params, @Header("token") String token);

    @GET("api/home/message/detail")
    Observable<HttpResult<List<MessageDetail>>> getMessageDetail(@QueryMap(encoded = true) Map<String, Object> params, @Header("token") String token);

    @GET("api/home/message/deptList")
    Observable<HttpResult<List<MessageConstant>>> getMessageConstant(@QueryMap(encoded = true) Map<String, Object> params, @Header("token") String token);

    @GET("api/home/message/unread")
    Observable<HttpResult<MessageIsRead>> isMsgRead(@QueryMap(encoded = true) Map<String, Object> params, @Header("token") String token);

    /**
     * This is a POST with a query map, so the parameters travel in the URL query string and no
     * form body is declared.
     */
    @POST("api/home/message/add")
    Observable<HttpResult> sendMessage(@QueryMap(encoded = true) Map<String, Object> params, @Header("token") String token);

    @POST("api/home/message/delete")
    Observable<HttpResult> deleteMessage(@QueryMap(encoded = true) Map<String, Object> params, @Header("token") String token);

    /**
     * Unlike the message calls, this one sends its parameters as a form-encoded body.
     */
    @POST("api/home/admin/updatePassword")
    @FormUrlEncoded
    Observable<HttpResult> updatePassword(@FieldMap(encoded = true) Map<String, Object> params, @Header("token") String token);

    /**
     * Posts form fields to the login path along with a token, and the raw HttpResult carries no
     * typed data.
     */
    @POST("api/home/admin/login")
    @FormUrlEncoded
    Observable<HttpResult> feedBack(@FieldMap(encoded = true) Map<String, Object> params, @Header("token") String token);
}
