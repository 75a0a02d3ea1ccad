package com.melberix.lunar.compose.screen.main.creation.repository.interfaces

import com.melberix.lunar.bean.CreationUIModule
import com.melberix.lunar.repository.IBaseRepository
import kotlinx.coroutines.flow.StateFlow

/**
 * @description 创作页面数据仓库接口
 * 
 * 设计原则：
 * 1. 统一数据源：所有数据通过同一个方法获取
 * 2. 职责清晰：Repository 只负责数据获取和转换
 */
interface ICreationRepository : IBaseRepository {
    /**
     * 模块列表数据流
     * 
     * 设计说明：
     * - 使用 StateFlow 作为数据存储和传递机制
     * - Repository 内部维护可变状态（MutableStateFlow）
     * - 对外只暴露只读接口（StateFlow）
     * - ViewModel 订阅数据变化，自动接收更新后的数据
     */
    val moduleList: StateFlow<List<CreationUIModule>>

    /**
     * 统一获取创作页面数据
     * 
     * 说明：
     * 1. 使用协程挂起函数，等待网络请求完成后再返回结果
     * 2. 数据获取完成时更新 Repository 内部的 MutableStateFlow，通知所有订阅者
     * 
     * @param keepOldDataIfFailed 网络请求失败时是否保留旧数据。
     *                            true: 保留原有数据，只返回 false
     *                            false: 清空数据列表
     * @return 数据获取是否成功，true=成功，false=失败
     */
    suspend fun fetchCreationData(keepOldDataIfFailed: Boolean): Boolean
}
