/*
 * Loads the home page module list and publishes it through a read-only StateFlow. fetchHomeData
 * wraps the callback-based RxJava request in a suspend call that resumes with true on success and
 * false on failure or network error. It reports load start and finish timing around the request. A
 * successful load also switches the AI spirit feature on or off from the modules received.
 */
package com.melberix.lunar.compose.screen.main.home.repository.impl

import com.melberix.lunar.bean.homepage.HomeInfoResponse
import com.melberix.lunar.bean.homepage.HomeModule
import com.melberix.lunar.compose.screen.main.home.repository.interfaces.IHomeRepository
import com.melberix.lunar.repository.DisposeRepository
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.util.aispirit.AiSpiritManager
import com.melberix.lunar.util.sensors.SensorsTimerReport
import com.prinetia.xzz.http.RetrofitManager
import com.prinetia.xzz.http.transform.ThreadTransformer
import retrofit2.Response
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal class HomeRepository : DisposeRepository(), IHomeRepository {
    /**
     * Starts empty, is replaced on each success, and is cleared on failure only when
     * keepOldDataIfFailed is false.
     */
    private val _moduleList = MutableStateFlow<List<HomeModule>>(emptyList())
    override val moduleList = _moduleList.asStateFlow()

    private val commonService by lazy { RetrofitManager.get().create(CommonService::class.java) }

    override fun release() {
        clear()
    }

    override suspend fun fetchHomeData(keepOldDataIfFailed: Boolean): Boolean =
        suspendCancellableCoroutine { continuation ->
            if (continuation.isCancelled) {
                return@suspendCancellableCoroutine
            }
            SensorsTimerReport.trackNetLoadStart("首页")
            commonService.homePage
                .compose(ThreadTransformer<Response<HomeInfoResponse>>())
                .doOnSubscribe { addDisposable(it) }
                .subscribe(object : CommonSubcriber<HomeInfoResponse>() {
                    override fun onSuccess(result: HomeInfoResponse?) {
                        // A cancelled caller gets no state update, so a late response never
                        // overwrites the flow.
                        if (continuation.isCancelled) {
                            return
                        }
                        SensorsTimerReport.trackNetLoadFinish(
                            "首页",
                            null,
                            hashMapOf("status" to "success"),
                        )
                        // A null response counts as success with no modules, which also turns the
                        // AI spirit off below.
                        val list = result?.homeData.orEmpty()
                        _moduleList.value = list
                        result.checkAiSpiritAvailable()
                        continuation.resume(true)
                    }

                    override fun onFailure(rspCode: String?, rspMessage: String?) {
                        if (continuation.isCancelled) {
                            return
                        }
                        SensorsTimerReport.trackNetLoadFinish(
                            "首页",
                            null,
                            hashMapOf("status" to "fail", "error_msg" to (rspMessage ?: "")),
                        )
                        // With keepOldDataIfFailed true, observers keep seeing the previous
                        // modules after a failed refresh.
                        if (!keepOldDataIfFailed) {
                            _moduleList.value = emptyList()
                        }
                        continuation.resume(false)
                    }

                    override fun onNetError(rspCode: String?, rspMessage: String?) {
                        // Network errors take the same path as server failures, including the fail
                        // timing report.
                        onFailure(rspCode, rspMessage)
                    }
                })
        }

    /**
     * True only when at least one module has type AI_ELF; a null response or null module list
     * yields false.
     */
    fun HomeInfoResponse?.checkAiSpiritAvailable() {
        val aiSpiritAvailable =
            this?.homeData?.any { it.type == "AI_ELF" } ?: false
        AiSpiritManager.getInstance().setAiSpiritEnabled(aiSpiritAvailable)
    }
}
