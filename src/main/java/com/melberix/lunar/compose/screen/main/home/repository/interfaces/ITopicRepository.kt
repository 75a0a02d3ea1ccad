package com.melberix.lunar.compose.screen.main.home.repository.interfaces

import com.melberix.lunar.bean.homepage.HomeTopicResponse
import com.melberix.lunar.repository.IBaseRepository
import kotlinx.coroutines.flow.StateFlow

/**
 * 仓储层接口:主题数据接口
 */
interface ITopicRepository : IBaseRepository {

    /**
     * 状态流:主题列表
     */
    val topicData: StateFlow<HomeTopicResponse?>

    /**
     * 主动拉取主题数据
     * @param keepOldDataIfFailed 失败时是否保留旧数据
     * @return 拉取是否成功
     */
    suspend fun fetchTopics(keepOldDataIfFailed: Boolean): Boolean
}
