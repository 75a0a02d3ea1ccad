/*
 * Forwards native requests to the "application" handlers of a page in a tools web view: loading,
 * saving, sharing, running and stopping works, reading and writing configurations, sidebar layout,
 * materials and user data. Each method serializes its arguments to JSON and hands them, with the
 * caller's callback, to one of the web view's call variants. Every call goes through
 * toolsWebView?.run, so while toolsWebView is null nothing is sent and no callback, success or
 * fail, is ever invoked. loadWorkByUpdate picks parameters by tool type and then goes through
 * loadWorkByJs, and setSidebarButtons goes through the string form of setConfigurations.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects.application

import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.evolving.manager.CMToolType
import com.melberix.toolssdk.model.dsbridge.SaveOption
import com.melberix.toolssdk.model.dsbridge.UserData
import com.melberix.toolssdk.model.dsbridge.compat.ai.RokiAddMaterialsData
import com.melberix.toolssdk.model.dsbridge.cpp.CppExecuteRegExpReqData
import com.melberix.toolssdk.model.dsbridge.cpp.SaveWorkParams
import com.melberix.toolssdk.model.dsbridge.cpp.SidebarButton
import com.melberix.toolssdk.model.dsbridge.cpp.base.CppWebReturnResult
import com.melberix.toolssdk.model.dsbridge.python.KnLoadWorkParams
import com.melberix.toolssdk.model.dsbridge.python.LoadWorkByJsParams
import com.melberix.toolssdk.model.dsbridge.python.PythonLoadWorkParams
import com.melberix.toolssdk.utils.ExtLog
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.json.JSONObject

/**
 * Adds work, configuration, sidebar and material calls on top of the online-judge calls of
 * PythonOJApplicationJsApi, sharing the same toolsWebView.
 */
class CppApplicationJsApi(
        override var toolsWebView: IToolsWebView?
) : PythonOJApplicationJsApi(toolsWebView) {
    /**
     * Returns "application", the same prefix the parent class writes literally into its handler
     * names.
     */
    override fun getNameSpace(): String = "application"

    /**
     * One Gson reused for the payloads in this class; getSidebarString creates its own local
     * instance instead.
     */
    private val gson = Gson()

    /**
     * A null data returns before any call, so neither success nor fail runs; the reply value from
     * the page is dropped and only success() is signalled.
     */
    fun setUserData(data: UserData?, success: () -> Unit, fail: (code: Int?, failMessage: String?) -> Unit) {
        if (data == null) return
        null == toolsWebView?.run {
            callDSHandlerWithTimeOut("$nameSpace.setUserData", arrayOf(JSONObject(gson.toJson(data))),
                    {
                        success()
                    }, fail)
        }

    }

    /**
     * The PYTHON and PYTHON_OJ tool types both get PythonLoadWorkParams; every other type,
     * including a null type when toolsWebView is null, goes to KnLoadWorkParams.getAutoData. If
     * that yields null the error is logged and function is never called. When isPreload is true,
     * the params are marked before they are logged and sent.
     */
    fun loadWorkByUpdate(workId: String?, workName: String?, workPath: String?, isPreload: Boolean, function: ((CppWebReturnResult) -> Unit)?) {
        CTLog.iWorkLoad("触发通过js加载作品")
        val toolType = toolsWebView?.toolTypeNew
        val autoData = when (toolType) {
            CMToolType.PYTHON -> {
                PythonLoadWorkParams(workId, workName, workPath)
            }
            CMToolType.PYTHON_OJ -> {
                PythonLoadWorkParams(workId, workName, workPath)
            }
            else -> {
                KnLoadWorkParams.getAutoData(workId, workName, workPath)
            }
        }
        if (autoData != null) {
            if (isPreload) {
                autoData.setPreload()
            }
            CTLog.dWorkLoad("加载的参数,toolType:$toolType,params:$autoData")
            loadWorkByJs(autoData, function)
        } else {
            CTLog.eWorkLoad("参数异常", null)
        }
    }

    /**
     * loadStart() runs on the web view before the request is sent, and the reply has params
     * attached as extensionData, so the callback receives the request together with its result.
     */
    fun loadWorkByJs(params: LoadWorkByJsParams?, function: ((CppWebReturnResult) -> Unit)?) {
        toolsWebView?.run {
            loadStart()
            callDSHandlerWithTimeOutNew("$nameSpace.loadWork", JSONObject(gson.toJson(params))) {
                it.extensionData = params
                function?.invoke(it)
            }
        }
    }

    fun executeRegExp(data: CppExecuteRegExpReqData?, function: ((CppWebReturnResult) -> Unit)?) {
        null == toolsWebView?.run {
            callDSHandlerWithTimeOutNew("$nameSpace.executeRegExp", JSONObject(gson.toJson(data)), function)
        }
    }

    /**
     * Sends only the work id wrapped in SaveOption; the overload below sends SaveWorkParams with a
     * name and a null type to the same handler.
     */
    fun saveWork(workId: String?, function: ((CppWebReturnResult) -> Unit)?) {
        null == toolsWebView?.run {
            callDSHandlerWithTimeOutNew("$nameSpace.saveWork", JSONObject(gson.toJson(SaveOption(workId))), function)
        }
    }


    fun saveWork(workId: String?, name: String?, function: ((CppWebReturnResult) -> Unit)?) {
        null == toolsWebView?.run {
            callDSHandlerWithTimeOutNew("$nameSpace.saveWork", JSONObject(gson.toJson(SaveWorkParams(workId, name, null))), function)
        }
    }


    /**
     * Reuses SaveWorkParams with a null name and the share type set, the reverse of the named
     * saveWork.
     */
    fun shareWork(workId: String?, type: Int?, function: ((CppWebReturnResult) -> Unit)?) {
        null == toolsWebView?.run {
            callDSHandlerWithTimeOutNew("$nameSpace.shareWork", JSONObject(gson.toJson(SaveWorkParams(workId, null, type))), function)
        }
    }

    /**
     * Without a callback the handler is fired without awaiting a response; with one, the page's
     * reply is passed to it. stopWork behaves the same way.
     */
    fun playWork(function: ((CppWebReturnResult) -> Unit)?) {
        null == toolsWebView?.run {
            if (function == null) this.callDSHandlerNoResponse("$nameSpace.playWork", arrayOf())
            else this.callDSHandler("$nameSpace.playWork", arrayOf(), function)
        }
    }


    fun stopWork(function: ((CppWebReturnResult) -> Unit)?) {
        null == toolsWebView?.run {
            if (function == null) this.callDSHandlerNoResponse("$nameSpace.stopWork", arrayOf())
            else this.callDSHandler("$nameSpace.stopWork", arrayOf(), function)
        }
    }


    /**
     * Wraps content as {"content": content}; the Gson tree is turned into a string and reparsed as
     * an org.json object because the call takes a JSONObject.
     */
    fun setWork(content: String, function: ((CppWebReturnResult) -> Unit)?) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("content", content)
        null == toolsWebView?.run {
            callDSHandlerWithTimeOutNew("$nameSpace.setWork", JSONObject(gson.toJson(jsonObject)), function)
        }
    }

    /**
     * Produces {"sidebarButtons":[...]} with each button serialized by Gson as one object in list
     * order; an empty list gives {"sidebarButtons":[]}.
     */
    fun getSidebarString(buttons: List<SidebarButton>): String {
        val jsonObject = JsonObject()
        val jsonArray = JsonArray()
        val gson = Gson()
        buttons.forEach {
            jsonArray.add(gson.toJsonTree(it).asJsonObject)
        }
        jsonObject.add("sidebarButtons", jsonArray)
        return jsonObject.toString()
    }

    /**
     * The id is the only field, sent as {"id": id}.
     */
    fun getSidebarButtonRect(id: String, function: ((CppWebReturnResult) -> Unit)?) {
        val jsonObject = JSONObject()
        jsonObject.put("id", id)
        ExtLog.dCppWork("获取侧边栏原始参数:$jsonObject")
        null == toolsWebView?.run {
            callDSHandlerWithTimeOutNew("$nameSpace.getSidebarButtonRect", jsonObject, function)
        }

    }

    /**
     * Takes no payload and uses the no-argument call variant.
     */
    fun getSidebarImPosition( function: ((CppWebReturnResult) -> Unit)?){
        ExtLog.dCppWork("获取IM按钮位置")
        null == toolsWebView?.run {
            callDSHandlerWithTimeOutNew("$nameSpace.getSidebarImPosition", function)
        }
    }

    /**
     * Sidebar buttons are sent as a configuration string rather than through a dedicated handler.
     */
    fun setSidebarButtons(buttons: List<SidebarButton>, function: ((CppWebReturnResult) -> Unit)?) {
        val sStr = getSidebarString(buttons)
        ExtLog.dCppWork("设置侧边栏原始参数:$sStr")
        setConfigurations(sStr, function)
    }

    /**
     * Passes args as a raw string rather than a JSONObject; the Map overload below sends to the
     * same handler but with separate success and fail callbacks.
     */
    fun setConfigurations(args: String, function: ((CppWebReturnResult) -> Unit)?) {
        null == toolsWebView?.run {
            this.callDSHandlerString("$nameSpace.setConfigurations", args, function)
        }
    }

    /**
     * configName is sent as a plain string, not wrapped in JSON.
     */
    fun getConfigurations(configName: String, function: ((CppWebReturnResult) -> Unit)?) {
        null == toolsWebView?.run {
            this.callDSHandlerStringTimeOut("$nameSpace.getConfigurations", configName, function)
        }
    }

    fun checkIfCurrentWoodProjectEmpty(function: ((CppWebReturnResult) -> Unit)?) {
        null == toolsWebView?.run {
            this.callDSHandlerWithTimeOutNew("$nameSpace.checkIfCurrentWoodProjectEmpty", function)
        }
    }

    /**
     * The payload is forwarded unchanged.
     */
    fun checkIfCurrentWoodProjectChanged(payload:JSONObject, function: ((CppWebReturnResult) -> Unit)?) {
        null == toolsWebView?.run {
            this.callDSHandlerWithTimeOutNew("$nameSpace.checkIfCurrentWoodProjectChanged", payload,function)
        }
    }

    /**
     * Builds the JSONObject directly from the map's entries; the reply value is dropped and only
     * success() is signalled.
     */
    fun setConfigurations(option: Map<String, *>, success: () -> Unit, fail: (code: Int?, failMessage: String?) -> Unit) {
        null == toolsWebView?.run {
            this.callDSHandlerWithTimeOut("$nameSpace.setConfigurations", arrayOf(JSONObject(option)), {
                success()
            }, fail)
        }
    }

    /**
     * Either array may be null; both go into one RokiAddMaterialsData payload.
     */
    fun addMaterials(images: Array<String>?, assets: Array<String>?, success: () -> Unit, fail: (code: Int?, failMessage: String?) -> Unit) {
        val data = RokiAddMaterialsData(images, assets)
        null == toolsWebView?.run {
            this.callDSHandlerWithTimeOut("$nameSpace.addMaterials", arrayOf(JSONObject(gson.toJson(data))), {
                success()
            }, fail)
        }
    }

    /**
     * Sends {"uploadWork": visible} through the Map form of setConfigurations; for example, false
     * gives {"uploadWork":false}.
     */
    fun visibleUploadButton(visible: Boolean, success: () -> Unit, fail: ((code: Int?, failMessage: String?) -> Unit)) {
        setConfigurations(mapOf("uploadWork" to visible), success, fail)
    }

    /**
     * Same shape as the Map form of setConfigurations, but it targets the setMaterialConfigs
     * handler.
     */
    fun setMaterialConfigs(option: Map<String, *>, success: () -> Unit, fail: (code: Int?, failMessage: String?) -> Unit) {
        null == toolsWebView?.run {
            this.callDSHandlerWithTimeOut("$nameSpace.setMaterialConfigs", arrayOf(JSONObject(option)), {
                success()
            }, fail)
        }
    }

    companion object
}
