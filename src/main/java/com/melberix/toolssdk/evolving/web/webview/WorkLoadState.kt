/*
 * Tracks a load's progress as IDLE, LOADING, SUCCESS, or FAILED, with FAILED carrying the runtime
 * error result.
 */
package com.melberix.toolssdk.evolving.web.webview

import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.ToolsError

sealed class WorkLoadState{
    object IDLE : WorkLoadState()//未加载
    object SUCCESS : WorkLoadState()//加载时成功
    object LOADING : WorkLoadState()//加载中
    data class FAILED(@JvmField val error: IResult<ToolsError>) : WorkLoadState()//加载失败,附运行时错误
}
