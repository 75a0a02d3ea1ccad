package com.melberix.lunar.compose.screen.main.home.repository.interfaces

import com.melberix.lunar.bean.homepage.HomeIpResponse
import com.melberix.lunar.repository.IBaseRepository
import kotlinx.coroutines.flow.StateFlow

/**
 * 仓储层接口:首页IP
 */
interface IIpRepository : IBaseRepository {

    /**
     * 状态流:首页IP信息
     */
    val ipInfo: StateFlow<HomeIpResponse?>

    /**
     * 主动拉取首页IP信息
     * @param keepOldDataIfFailed 失败时是否保留旧数据
     * @return 拉取是否成功
     */
    suspend fun fetchIpInfo(keepOldDataIfFailed: Boolean): Boolean

    /**
     * 重置IP信息
     */
    fun reset()
}
