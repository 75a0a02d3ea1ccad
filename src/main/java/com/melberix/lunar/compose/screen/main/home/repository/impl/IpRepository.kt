/*
 * Fetches the home IP info and publishes it through a nullable StateFlow. fetchIpInfo turns the
 * RxJava request into a suspend call that resumes with true or false. Before emitting, it calls
 * preloadNotLoadedResources on the body. If IpPreloadManager reports the animation or voice
 * resource as not yet loaded, it holds the response back for a configured delay. reset clears the
 * published value and leaves any request in flight running.
 */
package com.melberix.lunar.compose.screen.main.home.repository.impl

import com.melberix.lunar.bean.homepage.HomeIpResponse
import com.melberix.lunar.compose.screen.main.home.repository.interfaces.IIpRepository
import com.melberix.lunar.repository.DisposeRepository
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.util.respreload.IpPreloadManager
import com.prinetia.xzz.http.RetrofitManager
import com.prinetia.xzz.http.transform.ThreadTransformer
import io.reactivex.Observable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Response
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume

internal class IpRepository : DisposeRepository(), IIpRepository {
    /**
     * Null at first, after reset, and after a failure when keepOldDataIfFailed is false.
     */
    private val _ipInfo = MutableStateFlow<HomeIpResponse?>(null)
    override val ipInfo = _ipInfo.asStateFlow()

    private val commonService by lazy { RetrofitManager.get().create(CommonService::class.java) }

    override fun reset() {
        _ipInfo.value = null
    }

    override fun release() {
        clear()
    }

    override suspend fun fetchIpInfo(keepOldDataIfFailed: Boolean): Boolean =
        suspendCancellableCoroutine { continuation ->
            if (continuation.isCancelled) {
                return@suspendCancellableCoroutine
            }
            commonService.homeIP
                .flatMap {
                    // The body may be null; the checks below then see both URLs as blank, so the
                    // response passes straight through.
                    val res = it.body()
                    res?.preloadNotLoadedResources()
                    // Emitting at once requires each resource to be either blank or already
                    // loaded; a blank URL means there is nothing to wait for.
                    if (res?.animationUrl.isNullOrBlank() || IpPreloadManager.isResourceLoaded(
                            res?.animationUrl
                        )
                    ) {
                        if (res?.voiceUrl.isNullOrBlank() || IpPreloadManager.isResourceLoaded(
                                res?.voiceUrl
                            )
                        ) {
                            return@flatMap Observable.just(it)
                        }
                    }

                    // Give resources that are still loading some time before emitting
                    val timeoutMsToLoadRes = res?.getIpConfig()?.timeoutMsToLoadRes ?: 0L
                    // The delay is fixed rather than a wait for loading to finish. For example,
                    // with the animation loaded, the voice not loaded and timeoutMsToLoadRes at
                    // 1500, the response arrives 1500 ms later. A missing config gives 0.
                    Observable.just(it)
                        .delay(timeoutMsToLoadRes, TimeUnit.MILLISECONDS)
                }
                .compose(ThreadTransformer<Response<HomeIpResponse>>())
                .doOnSubscribe { addDisposable(it) }
                .subscribe(object : CommonSubcriber<HomeIpResponse>() {
                    override fun onSuccess(result: HomeIpResponse?) {
                        if (continuation.isCancelled) {
                            return
                        }
                        // Stores the result as it arrives, so a null success result also clears
                        // the flow.
                        _ipInfo.value = result
                        continuation.resume(true)
                    }

                    override fun onFailure(rspCode: String?, rspMessage: String?) {
                        if (continuation.isCancelled) {
                            return
                        }
                        // With keepOldDataIfFailed true, the last IP info stays visible after a
                        // failed refresh.
                        if (!keepOldDataIfFailed) {
                            _ipInfo.value = null
                        }
                        continuation.resume(false)
                    }

                    override fun onNetError(rspCode: String?, rspMessage: String?) {
                        // Network errors follow the same failure path.
                        onFailure(rspCode, rspMessage)
                    }
                })
        }

}
