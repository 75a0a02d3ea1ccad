/*
 * Works out the URL that loads a work into the tool view. The base comes from a test host if one
 * is configured, otherwise from the environment mode and work type. For AIKids tool types the URL
 * is assembled here from base, target and token. All other types go through the lazily created
 * CTWorkUrlHelper.
 */
package com.melberix.toolssdk.cpp.manager

import com.melberix.toolssdk.cpp.manager.test.WoodToolsManagerTest
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.evolving.web.uri.CTWorkUrlHelper
import com.melberix.toolssdk.manager.CMToolsManager
import com.melberix.toolssdk.model.dsbridge.python.LoadWorkTargetParams
import com.melberix.toolssdk.utils.CTEnvUrlUtils

abstract class CppToolsManagerLoadUrl: CppToolsManagerUserData() {
    /**
     * Created on first access with the context and view scope held at that moment; later changes
     * to those references do not reach it.
     */
    val urlHelper by lazy {
        CTWorkUrlHelper(getWRContext(), getWRCppView()?.getLifecycleCoroutineScope())
    }

    fun getEnvUrl(): String? {
        val workType = getToolsData()?.workType
        val envMode = CMToolsManager.getEnvMode()
        val testLocalHost = WoodToolsManagerTest.testLocalHost
        // a configured test host takes precedence over the environment url
        return if (testLocalHost.isNullOrEmpty()) {
            CTEnvUrlUtils.getWorkTypeUrl(envMode, workType)
        } else {
            testLocalHost
        }
    }
    suspend fun getLoadWorkUrl(params: LoadWorkTargetParams,useCache:Boolean): String? {
        CTLog.iWorkLoad("获取url,当前toolType:${getToolType()}")
        return if (CTEnvUrlUtils.isWorkAIKids(getToolType())) {
            // Example: base "base" and target "page?x=1" give "base/page?x=1" plus "&token=t"; a
            // target of "/page" adds no extra slash.
            val separator = if (params.workTarget.target.startsWith("/")) "" else "/"
            val targetUrl = getEnvUrl() + separator + params.workTarget.target
            "$targetUrl&token=${getUserToken()}"
        }else{
            urlHelper.getFinalUrl(params,useCache)
        }
    }
    fun getUrlTag() = urlHelper.getUrlTag()

    override fun destroy(tag: String?) {
        super.destroy(tag)
    }
}
