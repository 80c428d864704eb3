package com.pelralia.coldchain.hiron.net.http.service;

import com.pelralia.coldchain.hiron.data.bean.GoodOrder;
import com.pelralia.coldchain.hiron.data.bean.Goods;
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

/**
 *
 * description ：产品工单
 */

public interface ProductOrder {
    /**
     * description ：获取工单列表
     */
    @GET("api/home/productOrder/list")
    Observable<HttpResult<Result<GoodOrder>>> getOrderList(@QueryMap(encoded = true) Map<String,Object> map, @Header("token") String str);

    /**
     * description ：新增工单
     */
    @FormUrlEncoded
    @POST("api/home/productOrder/add")
    Observable<HttpResult> addProduceOrder(@FieldMap(encoded = true) Map<String,Object> map, @Header("token") String str);

    /**
     * description ：修改工单
     */
    @FormUrlEncoded
    @POST("api/home/productOrder/update")
    Observable<HttpResult> editProduceOrder(@FieldMap(encoded = true) Map<String,Object> map, @Header("token") String str);

    /**
     * description ：获取产品列表
     */
    @GET("api/home/product/list")
    Observable<HttpResult<Result<Goods>>> getProductList(@QueryMap(encoded = true) Map<String,Object> map, @Header("token") String str);

    /**
     * description ：工单详情
     */
    @GET("api/home/productOrder/detail")
    Observable<HttpResult<GoodOrder>> getOrderDetail(@QueryMap(encoded = true)  Map<String,Object> map , @Header("token") String str);

    /**
     * description ：更改工单状态
     */
    @FormUrlEncoded
    @POST("api/home/productOrder/statusChange")
    Observable<HttpResult> changeProduceOrderStatus(@FieldMap(encoded = true) Map<String,Object> map, @Header("token") String str);
}
