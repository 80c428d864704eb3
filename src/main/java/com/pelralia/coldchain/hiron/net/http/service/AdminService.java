/*
 * Declares the Retrofit endpoints for managing administrator accounts: listing, reading, adding,
 * editing, locking, deleting and resetting passwords. It also covers the area, role and uniqueness
 * lookups that an edit form draws on. Every call sends the session token in the token header and
 * yields an RxJava Observable of the server's HttpResult envelope.
 */
package com.pelralia.coldchain.hiron.net.http.service;

import com.pelralia.coldchain.hiron.data.bean.Area;
import com.pelralia.coldchain.hiron.data.bean.Result;
import com.pelralia.coldchain.hiron.data.bean.User;
import com.pelralia.coldchain.hiron.data.bean.admin.Admin;
import com.pelralia.coldchain.hiron.data.bean.admin.AdminRole;
import com.pelralia.coldchain.hiron.data.bean.admin.EditAdmin;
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

public interface AdminService {

    /**
     * The list is fetched by POST with form fields rather than by a query string, and the Result
     * wrapper holds the Admin entries.
     */
    @POST("api/home/admin/list")
    @FormUrlEncoded
    Observable<HttpResult<Result<Admin>>> getAdminList(@FieldMap(encoded = true) Map<String, Object> params, @Header("token") String token);

    @GET("api/home/admin/getById")
    Observable<HttpResult<EditAdmin>> getAdminInfo(@QueryMap(encoded = true) Map<String,Object> params, @Header("token") String token);

    /**
     * listAllArea is a GET with query parameters, while listArea below is a POST with form fields;
     * both return lists of Area.
     */
    @GET("api/home/admin/listAllArea")
    Observable<HttpResult<List<Area>>> getAreaAll(@QueryMap(encoded = true) Map<String, Object> params, @Header("token") String token);

    @GET("api/home/role/list")
    Observable<HttpResult<List<AdminRole>>> getRoleList(@QueryMap(encoded = true) Map<String, Object> params, @Header("token") String token);

    /**
     * The Boolean data is the server's answer on whether the submitted value is unique.
     */
    @POST("api/home/admin/checkUnique")
    @FormUrlEncoded
    Observable<HttpResult<Boolean>> checkUnique(@FieldMap(encoded = true) Map<String, Object> params, @Header("token") String token);

    @POST("api/home/admin/listArea")
    @FormUrlEncoded
    Observable<HttpResult<List<Area>>> getAreaList(@FieldMap(encoded = true) Map<String, Object> params, @Header("token") String token);

    /**
     * Field maps use encoded = true, so Retrofit does not escape them and callers must.
     */
    @POST("api/home/admin/resetPwd")
    @FormUrlEncoded
    Observable<HttpResult> resetPwd(@FieldMap(encoded = true) Map<String,Object> params, @Header("token") String token);

    /**
     * These write calls return a raw HttpResult with no typed data; success or failure is decided
     * by the response converter.
     */
    @POST("api/home/admin/lock")
    @FormUrlEncoded
    Observable<HttpResult> lockAdmin(@FieldMap(encoded = true) Map<String,Object> params, @Header("token") String token);

    @POST("api/home/admin/delete")
    @FormUrlEncoded
    Observable<HttpResult> deleteAdmin(@FieldMap(encoded = true) Map<String,Object> params, @Header("token") String token);

    @POST("api/home/admin/add")
    @FormUrlEncoded
    Observable<HttpResult> addAdmin(@FieldMap(encoded = true) Map<String, Object> params, @Header("token") String token);

    @POST("api/home/admin/update")
    @FormUrlEncoded
    Observable<HttpResult> editAdmin(@FieldMap(encoded = true) Map<String, Object> params, @Header("token") String token);

    /**
     * Permissions come back as a User object, the same type that login returns.
     */
    @POST("api/home/admin/getPermission")
    @FormUrlEncoded
    Observable<HttpResult<User>> getPermission(@FieldMap(encoded = true) Map<String,Object> params, @Header("token") String token);
}
