/*
 * Declares the Retrofit endpoints behind customer management: listing, reading, adding, updating
 * and deleting customers, and checking a customer code. It also loads the areas, salesmen and
 * customer types that a customer form offers. Every call passes the token header, reads use GET
 * with query maps, and writes use POST with form fields.
 */
package com.pelralia.coldchain.hiron.net.http.service;

import com.pelralia.coldchain.hiron.data.bean.Area;
import com.pelralia.coldchain.hiron.data.bean.Result;
import com.pelralia.coldchain.hiron.data.bean.customer.Customer;
import com.pelralia.coldchain.hiron.data.bean.customer.CustomerType;
import com.pelralia.coldchain.hiron.data.bean.customer.EditCustomer;
import com.pelralia.coldchain.hiron.data.bean.customer.SalesMan;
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

public interface CustomerService {

    /**
     * Query and field maps are marked encoded, so values reach the URL or body without Retrofit
     * escaping them.
     */
    @GET("api/home/admin/listAllActualArea")
    Observable<HttpResult<List<Area>>> getAllActualArea(@QueryMap(encoded = true) Map<String, Object> params, @Header("token") String token);

    /**
     * Salesmen come wrapped in Result, unlike the plain lists of areas and customer types.
     */
    @GET("api/home/client/salesman")
    Observable<HttpResult<Result<SalesMan>>> getClientSalesman(@QueryMap(encoded = true) Map<String, Object> params, @Header("token") String token);

    @GET("api/home/client/clientTypes")
    Observable<HttpResult<List<CustomerType>>> getClientTypes(@QueryMap(encoded = true) Map<String, Object> params, @Header("token") String token);

    @GET("api/home/client/detail")
    Observable<HttpResult<EditCustomer>> getClientDetail(@QueryMap(encoded = true) Map<String, Object> params, @Header("token") String token);

    @GET("api/home/client/list")
    Observable<HttpResult<Result<Customer>>> getClientList(@QueryMap(encoded = true) Map<String,Object> params, @Header("token") String token);

    /**
     * The Boolean data is the server's verdict on the submitted client code.
     */
    @GET("api/home/client/checkClientCode")
    Observable<HttpResult<Boolean>> checkClientCode(@QueryMap(encoded = true) Map<String, Object> params, @Header("token") String token);

    /**
     * Write calls return a raw HttpResult. The response converter turns a non-success envelope
     * into an ApiException before subscribers see it.
     */
    @POST("api/home/client/delete")
    @FormUrlEncoded
    Observable<HttpResult> deleteCustomer(@FieldMap(encoded = true) Map<String,Object> params, @Header("token") String token);

    @POST("api/home/client/add")
    @FormUrlEncoded
    Observable<HttpResult> addCustomer(@FieldMap(encoded = true) Map<String, Object> params, @Header("token") String token);

    @POST("api/home/client/update")
    @FormUrlEncoded
    Observable<HttpResult> updateCustomer(@FieldMap(encoded = true) Map<String, Object> params, @Header("token") String token);
}
