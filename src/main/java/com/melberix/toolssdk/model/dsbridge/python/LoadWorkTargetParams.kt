/*
 * Holds everything needed to load one tool with one work: tool type, user token, work target, data
 * and options passed on to the tool, plus a mutable load state and a creation timestamp. The state
 * moves through changeState, which logs each change, and isSuccess and isEnded read it. nextParams
 * points to a params object waiting to load after this one, and each assignment to it is logged.
 * As a data class, equality and copy cover the constructor properties, state and timestamp
 * included, but not nextParams.
 */
package com.melberix.toolssdk.model.dsbridge.python

import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.evolving.manager.CMToolType
import com.melberix.toolssdk.evolving.manager.CTWorkTarget
import com.melberix.toolssdk.evolving.web.webview.WorkLoadState
import com.melberix.toolssdk.evolving.web.webview.isEnd
import com.melberix.toolssdk.manager.PlayerType
import com.melberix.toolssdk.manager.StageType
import com.melberix.toolssdk.model.dsbridge.ToolsData

/**
 * 加载工具数据类
 */
data class LoadWorkTargetParams(
    /**
     *   工具类型
     */
    val toolType: CMToolType,
    val userToken: String?,

    /** 要加载的作品地址 */
    val workTarget: CTWorkTarget,

    /** 作品名字 */
    val workName: String? = null,

    /** 透传给工具 toolsData */
    val toolsData: ToolsData?,

    /** 默认不是国际版 */
    val isInternational: Boolean = false,

    /** 工具运行环境 */
    val stageType: StageType? = null,

    /** 工具加载路径 */
    val playerType: com.melberix.toolssdk.manager.PlayerType? = PlayerType.Share,

    /** 工具加载路径 */
    val toolMode: String? = null,

    /** 工具模板ID */
    val templateId: String? = null,

    /** kn工具编程等级 */
    val miaoCode: String? = null,

    /** 行知工具参数 - 禁用保存*/
    var disabledSave: Boolean? = null,

    var finalUrl: String? = null,

    /** 是否为框架调用 */
    var isFramework: Boolean = false,

    /** 加载作品的来源 */
    val fromSource: String? = null,

    /** 是否使用缓存 */
    val useCache: Boolean = false,

    /** 透传给工具的扩展参数 */
    val extra1: String? = null,
    val extra2: String? = null,
    val extra3: String? = null,

    /** 当前工具状态 */
    var state: WorkLoadState = WorkLoadState.IDLE,

    /** 当前工具创建的时间戳 */
    val timestamp: Long = System.currentTimeMillis()


) {
    /** 下一个要加载的工具参数 */
    var nextParams: LoadWorkTargetParams? = null
        set(value) {
            CTLog.dWorkLoad("下一个等待加载的参数:$value")
            field = value
        }

    fun changeState(state: WorkLoadState) {
        CTLog.idWorkLoad("更新加载状态:${this.toolType},$state", this.toString())
        this.state = state
    }

    fun isSameTarget(toolType: CMToolType, workTarget: CTWorkTarget): Boolean {
        // Compares tool types by their type value first, then needs the work targets to be equal
        // and their target values equal too.
        return if (toolType.type != this.toolType.type) {
            false
        } else {
            workTarget == this.workTarget && workTarget.target == this.workTarget.target
        }
    }

    val isSuccess: Boolean
        get() = this.state is WorkLoadState.SUCCESS

    val isEnded: Boolean
        get() = this.state.isEnd()

    /** 行知工具参数 - 禁用保存*/
    fun setKnDisabledSave(value: Boolean) {
        this.disabledSave = value
    }

    /**  行知工具参数 - 禁用保存*/
    fun isKnDisabledSave(): Boolean? {
        return this.disabledSave
    }

    override fun toString(): String {
        // Prints only a few fields, and nextParams is printed through its own toString, so a chain
        // of waiting params nests inside the output.
        return "LoadWorkTargetParams(toolType=$toolType, workTarget=$workTarget, isFramework=$isFramework, nextParams=$nextParams, state=$state)"
    }


}
