package com.melberix.lunar.compose.screen.main.home.repository.interfaces

import com.melberix.lunar.bean.homepage.HomeModule
import com.melberix.lunar.repository.IBaseRepository
import kotlinx.coroutines.flow.StateFlow

/**
 * 仓储层接口:首页接口
 */
interface IHomeRepository : IBaseRepository {

    /**
     * 状态流:首页模块列表
     */
    val moduleList: StateFlow<List<HomeModule>>

    /**
     * 主动拉取首页模块数据
     * @param keepOldDataIfFailed 失败时是否保留旧数据
     * @return 拉取是否成功
     */
    suspend fun fetchHomeData(keepOldDataIfFailed: Boolean): Boolean
}
