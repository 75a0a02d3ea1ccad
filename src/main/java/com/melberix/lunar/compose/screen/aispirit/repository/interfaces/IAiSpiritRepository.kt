package com.melberix.lunar.compose.screen.aispirit.repository.interfaces

import com.melberix.lunar.bean.GetAIChatConfigResponse
import com.melberix.lunar.repository.IBaseRepository
import kotlinx.coroutines.flow.StateFlow

/**
 * 首页 AI Repository 接口
 */
interface IAiSpiritRepository : IBaseRepository {

    /**
     * [StateFlow]监听AI配置数据的变化
     */
    val aiChatConfig: StateFlow<GetAIChatConfigResponse.AIChatConfig?>

    /**
     * 获取AI的配置
     * @return 是否获取成功
     */
    suspend fun fetchAiChatConfig(
        forceRefresh: Boolean
    ): Boolean

    /**
     * 重置内存数据
     */
    fun reset()

}
