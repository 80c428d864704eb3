/*
 * Builds Retrofit service proxies that share one retrying, logging OkHttp client and one Retrofit
 * builder with Gson conversion and RxJava 2 call adapting. Each createService call derives its own
 * client with a 40-second read timeout, plus a host-rewriting interceptor when the hiron.server
 * system property is set, and then builds Retrofit against the fixed API base URL.
 */
package com.pelralia.coldchain.hiron.net.http.base;

import com.pelralia.coldchain.hiron.net.http.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Retrofit的工具类
 */
public class RetrofitUtil {

    private static final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC);
    private static final Retrofit.Builder builder =
            new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    private static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .retryOnConnectionFailure(true)
            .addInterceptor(loggingInterceptor)
            .build();

    public static<S> S createService(Class<S> clazz){
        OkHttpClient.Builder clientBuilder = httpClient.newBuilder()
                .readTimeout(40, TimeUnit.SECONDS);
        // -Dhiron.server=http://127.0.0.1:PORT/ sends every request (API and Directions) to the stand-in server
        final HttpUrl server = System.getProperty("hiron.server") == null ? null : HttpUrl.get(System.getProperty("hiron.server"));
        if (server != null) clientBuilder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(HttpUrl.get(chain.request().url().uri())
                .newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build()).build()));
        OkHttpClient client = clientBuilder.build();
        // The shared builder is changed here, so each build uses this call's client.
        Retrofit retrofit = builder.baseUrl("https://api.coldchain.example/")
                .client(client)
                .build();
        return retrofit.create(clazz);
    }

}
