/*
 * Loads the user's permission flags and the client list together, stores both results in shared
 * state, and reports success or failure through a callback. get builds two Retrofit requests that
 * carry the stored token. It zips them so onNext runs only after both have answered, runs them on
 * the IO scheduler and delivers the result on the Android main thread. The permission result
 * updates UserInfoSp and DeviceDataAdapter, and the client result replaces the list that getClient
 * returns. Callers should read getClient only after onCallback(true).
 */
package com.pelralia.coldchain.hiron.net.http

import com.pelralia.coldchain.hiron.data.bean.Client
import com.pelralia.coldchain.hiron.data.bean.User
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil
import com.pelralia.coldchain.hiron.net.http.service.AdminService
import com.pelralia.coldchain.hiron.net.http.service.PollingService
import com.pelralia.coldchain.hiron.storage.UserInfoSp
import com.pelralia.coldchain.hiron.ui.adapter.viewpager.DeviceDataAdapter
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import kotlin.Pair

object GetClients {
    /**
     * getClient returns this same list; each successful get clears and refills it, so it holds
     * only the latest response.
     */
    private val client: MutableList<Client> = ArrayList()

    fun getClient(): List<Client> {
        return client
    }

    fun get(callBack: CallBack) {
        val service = RetrofitUtil.createService(AdminService::class.java)
        val permission = service.getPermission(MyRequest.basicRequest(), UserInfoSp.getInstance().token)
        val clientService = RetrofitUtil.createService(PollingService::class.java)
        val client = clientService.getClient(MyRequest.getClient(), UserInfoSp.getInstance().token)
        // zip pairs the two responses, and if either request fails onError fires instead, so the
        // previous clients stay in place.
        Observable.zip(permission, client, BiFunction<HttpResult<User>, HttpResult<List<Client>>,
                Pair<HttpResult<User>, HttpResult<List<Client>>>> { u, c ->
            return@BiFunction Pair(u, c)
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Pair<HttpResult<User>, HttpResult<List<Client>>>> {
                    override fun onNext(t: Pair<HttpResult<User>, HttpResult<List<Client>>>) {
                        val data = t.first.data
                        println(data)
                        // A user who is not shown the map is treated as a sales person, so
                        // isShowMap false makes this true.
                        DeviceDataAdapter.isSalesPerson = !data.isShowMap
                        // Order management is granted if any one of lock, revocation or update is
                        // allowed.
                        UserInfoSp.getInstance().orderManager = data.isAppOrderLock || data.isAppOrderRevocation || data.isAppOrderUpdate
                        UserInfoSp.getInstance().afterSalesSubmit = data.isAfterSalesSubmit
                        GetClients.client.clear()
                        GetClients.client.addAll(t.second.data)
                        callBack.onCallback(true)
                    }
                    override fun onSubscribe(d: Disposable) {}
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        callBack.onCallback(false)
                    }
                    override fun onComplete() {}
                })
    }

    interface CallBack {
        fun onCallback(isSuccess: Boolean)
    }
}
