/*
 * Sends like or unlike requests for a video and fetches live-course start info through a lazily
 * created Retrofit HomeService. Each request is passed through ThreadScheduler.compose() before
 * subscribing. Results reach the caller only through the callback it supplies, never as a return
 * value. The companion exposes one shared instance.
 */
package com.melberix.lunar.model.repository

import android.annotation.SuppressLint
import com.melberix.lunar.bean.course.LiveCourseBeginBean
import com.melberix.lunar.bean.home.HomeWorkFavorRequest
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.retro2.api.HomeService
import com.melberix.lunar.retro2.response.CommonStatusSubscriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.prinetia.xzz.http.RetrofitManager
import org.json.JSONObject

class HomeListRepository {

    val homeService: HomeService by lazy {
        RetrofitManager.get().create(HomeService::class.java)
    }

    @SuppressLint("CheckResult")
    fun submitWorkFavor(videoId: String, favor: Boolean, status: ((success: Boolean) -> Unit)) {
        // The first constructor argument keeps its default value
        val workFavorRequest = HomeWorkFavorRequest(
            videoId = videoId
        )
        // The if/else is an expression, so whichever request it picks becomes the receiver of
        // compose and subscribe below.
        if (favor) {
            homeService.workLikeSubmit(request = workFavorRequest)
        } else {
            homeService.workUnlikeSubmit(request = workFavorRequest)
        }.compose(ThreadScheduler.compose()).subscribe({
            val body = it.body()
            // Counts as success only when the body is non-null and its JSON has "success" set to
            // true; a missing key also gives false.
            val success = if (body != null) JSONObject(body).optBoolean("success") else false
            status.invoke(success)
        }, {
            // Any error from the request reports false, the same as a server reply without
            // success.
            status.invoke(false)
        })
    }

    fun obtainLiveCourseBeginInfo(block: ((info: LiveCourseBeginBean?) -> Unit)) {
        homeService.getLiveCourseBeginInfo(env = "live")
            .compose(ThreadScheduler.compose())
            .subscribe(object : CommonStatusSubscriber<LiveCourseBeginBean>() {
                // block may still get null, on a failure.
                override fun onSuccess(beginBean: LiveCourseBeginBean) {
                    block.invoke(beginBean)
                }

                // Server-reported failures and network errors below both log a warning and pass
                // null, so callers cannot tell them apart by the argument.
                override fun onFailure(errorCode: String, errorMessage: String) {
                    MLog.w("HomeListRepository", "obtainLiveCourseBeginInfo onFailure= $errorCode $errorMessage")
                    block.invoke(null)
                }

                override fun onNetError(errorCode: String, errorMessage: String) {
                    MLog.w("HomeListRepository", "obtainLiveCourseBeginInfo onNetError= $errorCode $errorMessage")
                    block.invoke(null)
                }
            })
    }

    companion object {
        /**
         * Built on first access; lazy's default synchronized mode makes concurrent first calls
         * share one instance.
         */
        val instance by lazy {
            HomeListRepository()
        }

        /**
         * Java callers see this as sharedInstance(), because the property getter for instance
         * already takes the name getInstance.
         */
        @JvmName("sharedInstance")
        fun getInstance() = instance
    }
}
