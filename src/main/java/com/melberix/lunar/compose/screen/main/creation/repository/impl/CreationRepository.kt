/*
 * Loads the creation page through a lazily created CommonService and turns the callback request
 * into a suspend call that returns true on success and false on failure. A success converts the
 * body with dealData into the moduleList flow and sets the AiSpiritManager flag. A failure keeps
 * or empties that list, depending on the caller's flag. Each request's Disposable is registered
 * with addDisposable, so release can clear it.
 */
package com.melberix.lunar.compose.screen.main.creation.repository.impl

import com.melberix.lunar.bean.CreationPageResponse
import com.melberix.lunar.bean.CreationUIModule
import com.melberix.lunar.bean.dealData
import com.melberix.lunar.compose.screen.main.creation.repository.interfaces.ICreationRepository
import com.melberix.lunar.repository.DisposeRepository
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.util.aispirit.AiSpiritManager
import com.melberix.lunar.util.sensors.SensorsTimerReport
import com.prinetia.xzz.http.RetrofitManager
import com.prinetia.xzz.http.transform.ThreadTransformer
import retrofit2.Response
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlin.coroutines.resume

/**
 * @description 创作页面数据仓库实现类
 * 
 * 功能：获取创作页面的网络数据，提供：
 * 1. 统一的数据获取接口（fetchCreationData）
 * 2. 模块列表的状态管理
 * 3. 数据处理和转换
 * 4. 失败时的降级策略
 * 
 * 设计原则：
 * - 职责清晰：只负责数据获取和转换，不处理 UI 逻辑
 * - 容错处理：网络失败时支持降级策略（保留数据或清空数据）
 * - 资源管理：统一管理网络请求的 Disposable
 */
class CreationRepository : DisposeRepository(), ICreationRepository {

    // 模块列表数据流：内部可变状态，对外只读
    private val _moduleList = MutableStateFlow<List<CreationUIModule>>(emptyList())
    
    /**
     * 模块列表数据流（公开只读）
     */
    override val moduleList = _moduleList.asStateFlow()
    
    /**
     * 通用服务实例（懒加载）
     */
    private val commonService: CommonService by lazy {
        // Built on first access, so the Retrofit service is created when fetchCreationData first
        // runs, not at construction. Kotlin's default lazy is synchronized.
        RetrofitManager.get().create(CommonService::class.java)
    }

    /**
     * 释放资源：清除所有网络请求
     */
    override fun release() {
        // Delegates to the base clear(), the counterpart of the addDisposable registration made
        // for each request.
        clear()
    }

    /**
     * 统一获取创作页面数据
     * 
     * 实现说明：
     * 1. 使用协程挂起函数，等待网络请求完成后返回结果
     * 2. 网络请求成功后更新 StateFlow，触发 UI 更新
     * 3. 网络请求失败时根据参数决定降级策略
     * 
     * @param keepOldDataIfFailed 网络请求失败时是否保留旧数据。
     *                            true: 保留原有数据，只返回 false
     *                            false: 清空数据列表
     * @return 数据获取是否成功，true=成功，false=失败
     */
    @Suppress("CheckResult")
    override suspend fun fetchCreationData(keepOldDataIfFailed: Boolean): Boolean {
        return suspendCancellableCoroutine { continuation ->
            // 检查协程是否已取消
            if (continuation.isCancelled) return@suspendCancellableCoroutine
            
            // Starts the load timer. Each callback below closes it with a status, unless the
            // coroutine was cancelled; then the callback returns before any tracking.
            SensorsTimerReport.trackNetLoadStart("创作页")
            commonService.obtainCreationPage()
                .compose(ThreadTransformer<Response<CreationPageResponse>>())
                .doOnSubscribe {
                    // 请求开始时注册，方便页面销毁时统一取消请求
                    addDisposable(it)
                }
                .subscribe(object : CommonSubcriber<CreationPageResponse>() {
                    // The list is replaced, then the AI spirit flag is updated, and only then is
                    // the coroutine resumed. So the flow already holds the new list when the
                    // caller continues.
                    override fun onSuccess(data: CreationPageResponse?) {
                        // 检查协程是否已取消，避免在协程取消后仍然执行回调
                        if (continuation.isCancelled) return
                        
                        SensorsTimerReport.trackNetLoadFinish("创作页", null, hashMapOf("status" to "success"))
                        
                        // 将网络数据转换为 UI 模型，更新 StateFlow 触发 UI 更新
                        val processedData = data?.dealData() ?: emptyList()
                        _moduleList.value = processedData
                        
                        // 检查并更新 AI 精灵可用状态
                        checkAiSpiritAvailable(data)
                        
                        // 数据获取成功，恢复协程并返回 true
                        continuation.resume(true)
                    }

                    // With keepOldDataIfFailed true the current list stays. With false it is
                    // replaced by an empty list. Either way the caller gets false, and error_msg
                    // is the message or an empty string.
                    override fun onFailure(code: String?, message: String?) {
                        // 检查协程是否已取消，避免在协程取消后仍然执行回调
                        if (continuation.isCancelled) return
                        
                        SensorsTimerReport.trackNetLoadFinish(
                            "创作页",
                            null,
                            hashMapOf(
                                "status" to "fail",
                                "error_msg" to (message ?: "")
                            )
                        )
                        // 网络失败时的降级策略
                        if (!keepOldDataIfFailed) {
                            // 清空数据列表
                            _moduleList.value = emptyList()
                        }
                        // 数据获取失败，恢复协程并返回 false
                        continuation.resume(false)
                    }

                    // Network errors take the failure path, so they get the same tracking,
                    // fallback and false result.
                    override fun onNetError(code: String?, message: String?) {
                        onFailure(code, message)
                    }
                })
        }
    }

    /**
     * 根据模块列表判断是否需要启用 AI 精灵功能（存在类型为 11 的模块时启用）
     *
     * @param data 创作页面响应数据
     */
    private fun checkAiSpiritAvailable(data: CreationPageResponse?) {
        // Modules with types 3 and 11 enable the feature. A response with no type-11 module, or a
        // null response, disables it.
        val isAiSpiritEnabled = data?.any { module ->
            module.type == 11
        } ?: false
        // 更新 AiSpiritManager 中的可用状态
        AiSpiritManager.getInstance().setAiSpiritEnabled(isAiSpiritEnabled)
    }
}
