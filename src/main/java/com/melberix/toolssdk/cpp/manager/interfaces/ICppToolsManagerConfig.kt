package com.melberix.toolssdk.cpp.manager.interfaces

/**
 * interface Work toolManager config
 */
interface ICppToolsManagerConfig : ICppToolsManagerFields {

    //销毁
    fun destroy(configName: String? = null)

    /**
     * 供宿主更新作品调用
     *
     * @param workId
     * @param fileUrl 编辑器文件
     * @param courseUrl 课程快照文件
     * @param success 更新成功回调
     * @param fail 更新失败回调
     */
    fun loadWorkByUpdate(
        workId: String?,
        fileUrl: String?,
        courseUrl: String?,
        success: () -> Unit,
        fail: (Int, String) -> Unit
    )
}
