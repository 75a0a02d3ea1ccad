/*
 * Wraps two CommonService calls, one fetching video info for a URL and one saving a scanned kids
 * work, and passes each outcome to a ResultListener. Both run the request on the io scheduler and
 * deliver callbacks on the Android main thread, so listeners may touch the UI directly. Business
 * failures and network errors both reach onFailure, so a listener cannot tell them apart.
 */
package com.melberix.lunar.model

import com.melberix.lunar.MainApplication
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.util.BcmHelperV2
import com.prinetia.xzz.http.RetrofitManager
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class QRCodeModel {

    fun getVideoInfo(url: String, result: ResultListener<JsonObject>) {
        // A new service instance is created from RetrofitManager on every call, and this class
        // caches nothing between calls.
        RetrofitManager.get().create(CommonService::class.java)
                .getVideoInfoByUrl(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CommonSubcriber<JsonObject>() {
                    override fun onSuccess(data: JsonObject) {
                        result.onSuccess(data)
                    }

                    override fun onFailure(code: String?, message: String?) {
                        result.onFailure(code, message)
                    }

                    override fun onNetError(code: String?, message: String?) {
                        result.onFailure(code, message)
                    }
                })
    }

    // 小学 扫码保存
    fun saveKidsWork(bean: KidsScanRequestBean, result: ResultListener<KidsScanResultBean>){
        // The endpoint is assembled on each call from the api_tiger host that BcmHelperV2 returns,
        // plus /tiger/work/kids.
        RetrofitManager.get().create(CommonService::class.java)
                .saveKidsWork(BcmHelperV2.getConfigVO(MainApplication.context).api_tiger.host+"/tiger/work/kids", bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CommonSubcriber<KidsScanResultBean>() {
                    override fun onSuccess(bean: KidsScanResultBean) {
                        result.onSuccess(bean)
                    }

                    override fun onFailure(code: String?, message: String?) {
                        result.onFailure(code, message)
                    }

                    override fun onNetError(code: String?, message: String?) {
                        result.onFailure(code, message)
                    }
                })
    }

}
