/*
 * Fetches the home topic data through an RxJava Retrofit call and keeps the latest result in a
 * StateFlow that callers read through topicData. fetchTopics turns the callback-based request into
 * a suspending call. It writes the shared state first and then resumes with true on success or
 * false on failure. Each subscription is passed to the base class through addDisposable, and
 * release delegates to the base class's clear().
 */
package com.melberix.lunar.compose.screen.main.home.repository.impl

import com.melberix.lunar.bean.homepage.HomeTopicResponse
import com.melberix.lunar.compose.screen.main.home.repository.interfaces.ITopicRepository
import com.melberix.lunar.repository.DisposeRepository
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.prinetia.xzz.http.RetrofitManager
import com.prinetia.xzz.http.transform.ThreadTransformer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class TopicRepository : DisposeRepository(), ITopicRepository {

    /**
     * Starts as null and stays null until a fetch succeeds; a failed fetch with
     * keepOldDataIfFailed false also resets it to null.
     */
    private val _topicData = MutableStateFlow<HomeTopicResponse?>(null)
    override val topicData: StateFlow<HomeTopicResponse?> = _topicData.asStateFlow()

    /**
     * Built on first access, so the Retrofit service is only created when the first fetch runs.
     */
    val commonService: CommonService by lazy {
        RetrofitManager.get().create(CommonService::class.java)
    }

    override suspend fun fetchTopics(keepOldDataIfFailed: Boolean): Boolean {
        // Exactly one of the callbacks below resumes the caller, and each one checks for
        // cancellation first, so a cancelled caller leaves the state untouched.
        return suspendCancellableCoroutine { continuation ->
            if (continuation.isCancelled) return@suspendCancellableCoroutine

            commonService.homeTopic
                .compose(ThreadTransformer())
                .doOnSubscribe { addDisposable(it) }
                .subscribe(object : CommonSubcriber<HomeTopicResponse>() {
                    override fun onSuccess(response: HomeTopicResponse?) {
                        if (continuation.isCancelled) return
                        // A successful but null response still resets the state to null and
                        // returns true.
                        _topicData.value = response
                        continuation.resume(true)
                    }

                    override fun onFailure(code: String?, message: String?) {
                        if (continuation.isCancelled) return
                        // If true, the last successful topics survive a failed fetch; if false,
                        // they are cleared.
                        if (!keepOldDataIfFailed) {
                            _topicData.value = null
                        }
                        continuation.resume(false)
                    }

                    override fun onNetError(code: String?, message: String?) {
                        // Network errors take the failure path, so they also clear or keep the
                        // data and return false.
                        onFailure(code, message)
                    }
                })
        }
    }

    override fun release() {
        clear()
    }
}
