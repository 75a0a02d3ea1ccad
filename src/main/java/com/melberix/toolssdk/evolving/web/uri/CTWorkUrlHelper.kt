/*
 * Builds the query string that follows a tool's domain to load or create a work, and builds a
 * CodeLab address. getFinalUrl stores the tool type and token, starts from getWorkUriBuilder,
 * which adds the single key for the target, then adds kn or cpp/python parameters, and ends with
 * start_time and api_env. The Pair helpers return null, or a null second value, when an input is
 * absent, and appendUri drops those. Each start_time also overwrites urlParamsStartTime, so
 * getUrlTag reflects the most recently built address.
 */
package com.melberix.toolssdk.evolving.web.uri

import android.content.Context
import android.net.Uri
import com.melberix.toolssdk.cpp.util.CTLoadUrlParamsUtils
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.evolving.manager.CMToolType
import com.melberix.toolssdk.evolving.manager.CTWorkTarget
import com.melberix.toolssdk.manager.CMToolsManager
import com.melberix.toolssdk.manager.PlayerType
import com.melberix.toolssdk.manager.StageType
import com.melberix.toolssdk.model.dsbridge.ToolsData
import com.melberix.toolssdk.model.dsbridge.python.LoadWorkTargetParams
import com.melberix.toolssdk.utils.CTEnvUrlUtils
import com.melberix.toolssdk.utils.ExtLog
import kotlinx.coroutines.CoroutineScope

/**
 * 拼接作品加载地址的工具类
 */
open class CTWorkUrlHelper(context: Context?, scope: CoroutineScope?) : CTWorkUrlBase(context, scope) {
    /**
     * 当前加载工作的时间戳，作为key标识之一
     * 每次生成start_time参数时以System.currentTimeMillis()更新
     */
    @Volatile
    private var urlParamsStartTime: String? = null

    /**
     * After clearing, getUrlTag returns null until getStartTimeParameter runs again.
     */
    fun removeUrlTag() {
        urlParamsStartTime = null
    }

    fun getUrlTag() = urlParamsStartTime

    /**
     * The isWorkType checks and the key lookups read this field, so until setToolType is called
     * they all see UNKNOWN's type.
     */
    private var toolType: CMToolType = CMToolType.UNKNOWN
    fun setToolType(toolType: CMToolType) {
        this.toolType = toolType
    }

    /**
     * Returns the enum's type value, which CTEnvUrlUtils and CTLoadUrlParamsUtils use to choose
     * behaviour and key names.
     */
    fun getToolType() = toolType.type

    /**
     * 用户登录token
     */
    var userToken: String? = null

    //region common

    fun isWorkTypeKn() = CTEnvUrlUtils.isWorkKn(getToolType())

    fun isWorkTypeCpp() = CTEnvUrlUtils.isWorkCpp(getToolType())

    fun isWorkTypePython() = CTEnvUrlUtils.isWorkPyt(getToolType())

    /**
     * 是否是wood3工程（cpp or python）的共同参数
     */
    fun isWood3CommonParameters() = isWorkTypeCpp() || isWorkTypePython()

    /**
     * 用户token参数
     */
    fun getTokenParameter() = Pair("token", userToken)

    fun getToolTypeParameter() = Pair("toolType", getToolType())

    //endregion

    //region wood 3 common

    fun getActionParameter(isNewWork: Boolean) =
        Pair("action", if (isNewWork) "new_work" else "load_work")


    fun getWorkNameParameter(workName: String?) = workName?.let { Pair("work_name", it) }

    /**
     * Takes a fresh millisecond timestamp on every call and stores it, so the tag always equals
     * the start_time of the last URL that called this.
     */
    fun getStartTimeParameter(): Pair<String, String> {
        val newUrlTag = System.currentTimeMillis().toString()
        urlParamsStartTime = newUrlTag
        return Pair("start_time", newUrlTag)
    }

    //endregion

    //region codeLab/env

    fun getProjectCodeParameter(projectCode: String?) = Pair("projectCode", projectCode)

    fun getProjectIdParameter(projectId: String?) = Pair("projectId", projectId)


    fun getApiEnvParameter(): Pair<String, String> {
        // The environment is read from CMToolsManager at call time, so a mode change applies to
        // the next URL built.
        val knQueryEnv = CTEnvUrlUtils.getKnQueryEnv(CMToolsManager.getEnvMode())
        return Pair("api_env", knQueryEnv)
    }

    //endregion

    //region kn path

    //kn引擎预加载参数
    fun getPreloadParameter(isPreload: Boolean?) =
        isPreload?.let { Pair("loadMode", "preload") }

    fun getTemplateIdParameter(templateId: String?) =
        templateId?.let { Pair("sampleId", it) }

    fun getMiaoCodeParameter(miaoCode: String?) = miaoCode?.let { Pair("miaoCode", it) }

    fun getDisabledSaveParameter(disabledSave: Boolean?) =
        disabledSave?.let { Pair("disabledSave", "1") }

    /**
     * Null and empty values are both skipped; for example, a null toolMode adds no toolMode key at
     * all.
     */
    fun appendUri(builder: Uri.Builder, key: String, value: String?) {
        value?.takeIf {
            it.isNotEmpty()
        }?.apply {
            builder.appendQueryParameter(key, value)
        }
    }

    /**
     * Only a null pair or a null second value is skipped, so unlike the other overload an empty
     * token still produces "token=".
     */
    fun appendUri(builder: Uri.Builder, pair: Pair<String, String?>?) {
        pair?.second?.let { builder.appendQueryParameter(pair.first, pair.second) }
    }

    /**
     * appId and signature are non-null here; stageType and playerType contribute their numeric
     * type as text and are omitted when null.
     */
    fun addKnParams(
        builder: Uri.Builder,
        appId: String,
        signature: String,
        isInternational: Boolean,
        stageType: StageType?,
        playerType: PlayerType?,
        toolMode: String?,
    ): Uri.Builder {

        appendUri(builder, "appId", appId)
        appendUri(builder, "signature", signature)

        appendUri(builder, "stageType", stageType?.type?.toString())
        appendUri(builder, "playerType", playerType?.type?.toString())
        appendUri(builder, "toolMode", toolMode)
        return builder
    }

    //endregion

    fun isCreateNewWork(target: CTWorkTarget) =
        target is CTWorkTarget.New

    /**
     * 转换地址，添加工作信息，支持kn,cpp,python
     */
    fun getWorkUriBuilder(target: CTWorkTarget): Uri.Builder {
        // The builder has no scheme or authority, so its text is only the query (starting with "?"
        // once something is appended), which getFinalUrl places after the domain.
        val builder = Uri.Builder()
        when (target) {
            is CTWorkTarget.ID -> {
                // The parameter name for the id depends on the current tool type, so setToolType
                // must have run first.
                val idKey = CTLoadUrlParamsUtils.getWorkIdKey(getToolType())
                appendUri(builder, idKey, target.target)
            }
            is CTWorkTarget.UrlWork -> {
                val workUrlKey = CTLoadUrlParamsUtils.getFileUrlKey(getToolType())
                appendUri(builder, workUrlKey, target.target)
            }
            is CTWorkTarget.UrlCourse -> {
                val courseUrlKey = CTLoadUrlParamsUtils.getCourseUrlKey(getToolType())
                appendUri(builder, courseUrlKey, target.target)
            }
            is CTWorkTarget.New -> {
                //Do nothing.
            }
        }
        return builder
    }

    /**
     * Precedence is workId, then courseUrl, then workUrl, with empty strings treated as absent;
     * for example, workId "" with courseUrl "c" yields UrlCourse("c"), and all three empty yields
     * New.
     */
    fun workParams2Target(workId: String?, workUrl: String?, courseUrl: String?): CTWorkTarget {
        return if (!workId.isNullOrEmpty()) CTWorkTarget.ID(workId)
        else if (!courseUrl.isNullOrEmpty()) CTWorkTarget.UrlCourse(courseUrl)
        else if (!workUrl.isNullOrEmpty()) CTWorkTarget.UrlWork(workUrl)
        else CTWorkTarget.New
    }

    //region 获取加载工程的参数

    /**
     * @param templateId 模板编号
     * @param miaoCode 猫码,用户自供
     */
    fun createLoadWorkParams(
        toolType: CMToolType,
        userToken: String?,
        workTarget: CTWorkTarget,
        workName: String? = null,
        data: ToolsData?,
        isInternational: Boolean = false,
        stageType: StageType? = null,
        playerType: PlayerType? = PlayerType.Share,
        templateId: String? = null,
        miaoCode: String? = null,
        toolMode: String? = null,
    ): LoadWorkTargetParams {
        return LoadWorkTargetParams(
            toolType = toolType,
            userToken = userToken,
            workTarget = workTarget,
            workName = workName,
            toolsData = data,
            isInternational = isInternational,
            stageType = stageType,
            playerType = playerType,
            templateId = templateId,
            miaoCode = miaoCode,
            toolMode = toolMode,
        )
    }

    /**
     * 根据LoadWorkTargetParams获取最终Url
     */
    suspend fun getFinalUrl(
        params: LoadWorkTargetParams,
        isInternational: Boolean,
    ): String {
        // These assignments must come first because getWorkUriBuilder, the type checks and
        // getTokenParameter all read this stored state; they also persist for later calls such as
        // getCodeLabUrl.
        setToolType(params.toolType)
        userToken = params.userToken

        val domain = getDomain(params.toolType, isInternational)
        CTLog.vWorkLoad("domain:${domain}")

        val workUriBuilder = getWorkUriBuilder(
            target = params.workTarget
        )

        if (isWorkTypeKn()) {
            appendUri(workUriBuilder, getToolTypeParameter())
            addKnParams(
                workUriBuilder,
                appId = params.toolsData?.appId ?: "1",
                signature = params.toolsData?.signature ?: "1",
                isInternational = params.isInternational,
                stageType = params.stageType,
                playerType = params.playerType,
                toolMode = params.toolMode
            )
            appendUri(workUriBuilder, getTemplateIdParameter(params.templateId))
            appendUri(workUriBuilder, getMiaoCodeParameter(params.miaoCode))
            appendUri(workUriBuilder, getTokenParameter())
            appendUri(workUriBuilder, getDisabledSaveParameter(params.isKnDisabledSave()))
            appendUri(workUriBuilder, getPreloadParameter(params.isFramework))

        }

        if (isWood3CommonParameters()) {//cpp 和 python 引擎添加的公共参数
            // Only a New target sends action=new_work; ID and URL targets send load_work.
            appendUri(
                workUriBuilder,
                getActionParameter(isCreateNewWork(params.workTarget))
            )
            appendUri(workUriBuilder, getWorkNameParameter(params.workName))
        }
        //每次获取Uri的方法都重置这个tag的内容
        removeUrlTag()
        // start_time is added for every tool type, refreshing the tag that getUrlTag returns.
        appendUri(workUriBuilder, getStartTimeParameter())
        appendUri(workUriBuilder, getApiEnvParameter())
        // The result is the domain immediately followed by the query text, with no separator added
        // here.
        return "$domain$workUriBuilder"
    }

    //region codeLab

    fun getCodeLabUrl(projectCode: String?, projectId: String?): String {
        // The logged and appended toolType is whatever setToolType last stored, not CODE_LAB.
        ExtLog.dLoadResult("codelab,当前toolType:${getToolType()}")
        val builder = Uri.Builder()

        // projectCode wins over projectId; if both are empty, neither parameter is added.
        if (!projectCode.isNullOrEmpty()) {
            appendUri(builder, getProjectCodeParameter(projectCode))
        } else if (!projectId.isNullOrEmpty()) {
            appendUri(builder, getProjectIdParameter(projectId))
        }
        appendUri(builder, getToolTypeParameter())
        // Like getFinalUrl, this overwrites the stored tag, but it does not clear it first and
        // adds no api_env.
        appendUri(builder, getStartTimeParameter())
        return "${getEnvUrl(CMToolType.CODE_LAB)}$builder"
    }
    //endregion


    //endregion
}
