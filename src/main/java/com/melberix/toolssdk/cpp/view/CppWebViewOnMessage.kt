/*
 * Turns outgoing events into JSON arguments and sends them to named JavaScript bridge handlers in
 * the web view, handing the reply back through callbacks. Application messages go to
 * "application.onMessage", socket messages to the "socketIO" namespace's "onMessage", and custom
 * or camera events to "<namespace>.<eventName>". Most methods convert a Gson-serialized bean into
 * a JSONObject and call callDSHandlerWithTimeOutNew, which returns a CppWebReturnResult. The
 * string-returning variants use callDSHandlerWithTimeOut and turn its JSONObject reply into text.
 */
package com.melberix.toolssdk.cpp.view

import android.content.Context
import android.util.AttributeSet

import com.melberix.toolssdk.evolving.manager.CMToolType
import com.melberix.toolssdk.evolving.manager.logevent.CTLogEventManager
import com.melberix.toolssdk.jsapi.AccountJsApi
import com.melberix.toolssdk.model.dsbridge.MessageOptions
import com.melberix.toolssdk.model.dsbridge.MessageOptionsExt
import com.melberix.toolssdk.model.dsbridge.cpp.base.CppWebReturnResult
import com.melberix.toolssdk.model.dsbridge.python.LoadWorkTargetParams
import com.melberix.toolssdk.view.pop.LoadingFullScreenPop

import kotlinx.coroutines.CoroutineScope

import org.json.JSONObject

abstract class CppWebViewOnMessage(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    styleName: String? = null
) : PythonOJWebView(context, attrs, defStyleAttr, styleName) {

    /**
     * Two-argument form is the one Android uses when inflating a view from XML; it passes the
     * default style attribute 0 and no style name.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, null)

    @JvmField
    val socketIONameSpace: String = "socketIO"

    abstract override fun getLastLoadParams(): LoadWorkTargetParams?

    @Deprecated("这个方法已经deprecated ")
    abstract override fun setLoginResult(loginResult: Boolean)

    @Deprecated("这个方法已经deprecated ")
    abstract override fun setBindPhoneResult( bindPhoneResult: Boolean)

    abstract override fun setAccountListener(mAccountListener: AccountJsApi.AccountListener?)


    override fun commonPostMessage(
        type: String,
        event: JSONObject,
        callback: (returnResult: CppWebReturnResult) -> Unit?
    ) {
        // The type is used as the full handler name with no namespace prefix, and the event object
        // is the single bridge argument.
        callDSHandlerWithTimeOutNew(type, arrayOf(event)) { callback(it) }
    }

    override fun applicationPostEventNoOnMessage(name: String, eventData: JSONObject?, callback: (returnResult: CppWebReturnResult) -> Unit?) {
        // A null eventData is sent as an empty JSONObject, so the handler always gets one
        // argument.
        callDSHandlerWithTimeOutNew("application.$name", arrayOf(eventData ?: JSONObject())) { callback(it) }
    }


    //单步jsbridge 返回string  :发给应用层
    override fun applicationPostAsyncEvent(
        event: JSONObject,
        success: (returnResult: String) -> Unit?,
        fail: (errorCode: Int, errorMsg: String) -> Unit?
    ) {
        // A null reply reaches success as the string "null", since Kotlin's toString on a null
        // reference gives that text. A missing error code becomes -1 and a missing message becomes
        // an empty string.
        callDSHandlerWithTimeOut("application.onMessage", arrayOf(event),{ result: JSONObject? ->
            success(result.toString())
        }, { c, msg -> fail(c ?: -1, msg ?: "") })
    }

    //单步jsbridge 返回string  :发给应用层
    override fun applicationPostAsyncEvent(event: String, data: Any?, result: (returnResult: CppWebReturnResult) -> Unit?) {
        // The bean is serialized with Gson and parsed back into a JSONObject because the bridge
        // call takes JSONObject arguments.
        val bean = MessageOptions(event, data)
        val jsonStr=getGson().toJson(bean)
        val params = JSONObject(jsonStr)
        callDSHandlerWithTimeOutNew("application.onMessage", arrayOf(params)) { result(it) }
    }
    //单步jsbridge 返回string  :发给应用层
    override fun applicationPostAsyncEvent(eventName: String, result: (returnResult: CppWebReturnResult) -> Unit?) {
        // Same path as the overload above, with no data in the bean.
        val bean = MessageOptions(eventName, null)
        val jsonStr=getGson().toJson(bean)
        val params = JSONObject(jsonStr)
        callDSHandlerWithTimeOutNew("application.onMessage", arrayOf(params)) { result(it) }
    }



    //---通道 socketIO---

    //单步jsbridge 返回string  :发给应用层（string类型）
    override fun socketPostAsyncEvent(
        event: JSONObject,
        success: (returnResult: String) -> Unit?,
        fail: (errorCode: Int, errorMsg: String) -> Unit?
    ) {
        //发给应用层

        val result={ result: JSONObject?-> success(result.toString()) }
        // Same reply and error mapping as the application variant: a null code becomes -1 and a
        // null message becomes "".
        callDSHandlerWithTimeOut("${socketIONameSpace}.onMessage", arrayOf(event), { result(it) }, { c, msg -> fail(c ?: -1, msg ?: "") })
    }


    //单步jsbridge 返回string  :发给应用层（JSONObject 类型）
    override fun socketPostAsyncEvent(
        event: String,
        data: Any?,
        success: (returnResult: String) -> Unit?,
        fail: (errorCode: Int, errorMsg: String) -> Unit?
    ) {
        // Builds the {name, payload} object by hand instead of through MessageOptions. Android's
        // JSONObject.put with a null value removes the key, so a null data sends no "payload"
        // field.
        val params = JSONObject()
        params.put("name",event)
        params.put("payload",data)
        val result={ result: JSONObject?-> success(result.toString()) }
        callDSHandlerWithTimeOut("${socketIONameSpace}.onMessage", arrayOf(params), { result(it) }, { c, msg -> fail(c ?: -1, msg ?: "") })
    }

    //单步jsbridge 返回string  :发给应用层（string类型）
    override fun socketPostAsyncEvent(
        eventName: String,
        success: (returnResult: String) -> Unit?,
        fail: (errorCode: Int, errorMsg: String) -> Unit?
    ) {
        val bean = MessageOptions(eventName, null)
        val jsonStr=getGson().toJson(bean)
        val params = JSONObject(jsonStr)
        val result={ result: JSONObject?-> success(result.toString()) }
        callDSHandlerWithTimeOut("${socketIONameSpace}.onMessage", arrayOf(params), { result(it) }, { c, msg -> fail(c ?: -1, msg ?: "") })
    }



    override fun postCameraEvent(event: String, data: Any?, result: (returnResult: CppWebReturnResult) -> Unit?) {
        postAsyncEvent("camera", event, data, result)
    }
    /**
     * Both namespace and event name are nullable and are interpolated as they are. A null
     * namespace therefore yields a handler name beginning with "null.".
     */
    fun postAsyncEvent(nameSpace: String?, eventName: String?, data: Any?, result: ((returnResult: CppWebReturnResult) -> Unit?)?) {
        val bean = MessageOptions(eventName, data)
        val jsonStr=getGson().toJson(bean)
        val params = JSONObject(jsonStr)
        // The handler is eventName in the given namespace, and the event name also travels inside
        // the payload, so postCameraEvent("closeDialog") reaches "camera.closeDialog".
        callDSHandlerWithTimeOutNew("$nameSpace.$eventName", arrayOf(params)) { result?.invoke(it) }
    }


    //单步jsbridge:发给应用层
    override fun postCustomOnMessage(
        nameSpace: String,
        eventName: String,
        eventType: String?,
        data: Any?,
        result: (returnResult: CppWebReturnResult) -> Unit?
    ) {
        // The first argument takes eventType, not eventName; eventName only selects the handler in
        // the call below.
        val bean = MessageOptionsExt(eventType, null, data)
        val jsonStr=getGson().toJson(bean)
        val params = JSONObject(jsonStr)
        callDSHandlerWithTimeOutNew("${nameSpace}.${eventName}", arrayOf(params)) { result(it) }
    }


    /*
    这个方法 只接收json格式对象
    */
    override fun postCustomBeanMessage(
        nameSpace: String,
        eventName: String,
        params: Any?,
        result: (returnResult: CppWebReturnResult) -> Unit?
    ) {
        // The Gson output must be a JSON object. JSONObject parsing throws on an array, primitive
        // or "null" text.
        val jsonStr=getGson().toJson(params)
        val params = JSONObject(jsonStr)
        callDSHandlerWithTimeOutNew("${nameSpace}.${eventName}", arrayOf(params)) { result(it) }
    }


    //js事件不带时间搓
    override fun callJsEvent(nameSpace: String, eventName: String, data: Any?, function: ((returnResult: CppWebReturnResult) -> Unit?)?) {
        // Wraps the callback so it returns Unit, as callDSHandlerFinal expects. A null callback
        // stays null and is passed on as null.
        callDSHandlerFinal(nameSpace, eventName, data, function?.let { f -> { r: CppWebReturnResult -> f(r); Unit } })
    }



}
