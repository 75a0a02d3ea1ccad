/*
 * Exposes dialog calls to JavaScript under the "dialog" namespace. Each call parses a JSONObject
 * argument with Gson into an options model and answers the completion handler with an IResult
 * carrying code 2000. The list editor registers an activity-result callback on the tools manager
 * before launching EditListElementsActivity, so its answer arrives only when request code 1004
 * comes back. The input-dialog calls answer at once. The user's later commit or cancel is reported
 * to the web side through completeText, whose parsed reply decides whether the popup closes.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.webkit.JavascriptInterface

import com.melberix.toolssdk.activity.WebActivity
import com.melberix.toolssdk.activity.edit_list_elements.EditListElementsActivity
import com.melberix.toolssdk.cpp.callweb.CppOnMessageCallWeb
import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView
import com.melberix.toolssdk.dsbridge.CTCompletionHandler
import com.melberix.toolssdk.ljwx.web.jsobject.dialogjs.CommonInputPopV2
import com.melberix.toolssdk.manager.ActivityResultCallback
import com.melberix.toolssdk.model.dsbridge.CompleteListEditorResult
import com.melberix.toolssdk.model.dsbridge.CompleteTextEvent
import com.melberix.toolssdk.model.dsbridge.CompleteTextResult
import com.melberix.toolssdk.model.dsbridge.DialogJsShowToast
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.ListEditorOptions
import com.melberix.toolssdk.model.dsbridge.MessageOptions
import com.melberix.toolssdk.model.dsbridge.TextInputOptions
import com.melberix.toolssdk.model.dsbridge.WebDialogOptions
import com.melberix.toolssdk.utils.ExtLog
import com.melberix.toolssdk.view.toast.ToastUtil
import com.google.gson.Gson

import org.json.JSONObject

/**
 * 类描述：
 * cpp端dialogApi
 */
class CppDialogJsApi(val toolsWebView:IToolsWebView) : CppBaseJsApi() {
    /**
     * 描述：打开列表编辑器
     */
    @JavascriptInterface
    fun openListEditorDialog(msg: Any, handler: CTCompletionHandler<String>) {
        val gson = Gson()
        // The callback is registered before the editor activity is started, so the returning
        // result has a receiver.
        toolsWebView?.getToolsManager()?.setActivityResultCallback(object :
            ActivityResultCallback {
            override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
                // Only request code 1004 is handled; any other result leaves this handler
                // unanswered.
                if (requestCode == 1004) {
                    val result: CompleteListEditorResult
                    if (resultCode == Activity.RESULT_OK) {
                        // The edited list comes from the "data" string-array extra; a missing
                        // Intent or extra yields a null list with an empty message.
                        val listData = data?.getStringArrayExtra("data")
                        result = CompleteListEditorResult(listData?.toList(), "")
                    } else {
                        result = CompleteListEditorResult(null, "cancel")
                    }
                    // Both outcomes are wrapped with code 2000, so the web side tells a cancel
                    // apart by the "cancel" message, not by the code.
                    val iResult = IResult<CompleteListEditorResult>(2000, result)
                    handler.complete(gson.toJson(iResult))
                }
            }

        })
        // The argument must be a JSONObject, or the cast throws ClassCastException; it is turned
        // back into a string so Gson can map it.
        val jsonObject = msg as JSONObject
        val editorOptions = gson.fromJson(jsonObject.toString(), ListEditorOptions::class.java)
        // If the view context is not an Activity, no editor starts and the registered callback
        // never answers.
        val context = toolsWebView?.getViewContext()
        (context as? Activity?)?.let {
            EditListElementsActivity.startActivity(
                it,
                editorOptions.list?.toTypedArray(),
                editorOptions.name,
                editorOptions.type
            )
        }
    }

    /**
     * Shows the popup with onlyText set to true and answers immediately with an empty 2000 result;
     * the entered text reaches the web side later through completeText, not through this handler.
     */
    @JavascriptInterface
    fun openInputDialog(msg: Any, handler: CTCompletionHandler<String>) {
        val gson = Gson()
        val jsonObject = msg as JSONObject
        val options = gson.fromJson(jsonObject.toString(), TextInputOptions::class.java)
        ExtLog.dJSDialog("打开输入框：$options")
        showInputPop(options, true)
        val iResult = IResult<String>(2000)
        handler.complete(gson.toJson(iResult))
    }

    /**
     * Same as openInputDialog, but passes onlyText as false to the popup.
     */
    @JavascriptInterface
    fun openInputDialogWithConfig(msg: Any, handler: CTCompletionHandler<String>) {
        val gson = Gson()
        val jsonObject = msg as JSONObject
        val options = gson.fromJson(jsonObject.toString(), TextInputOptions::class.java)
        ExtLog.dJSDialog("打开输入框：$options")
        showInputPop(options, false)
        val iResult = IResult<String>(2000)
        handler.complete(gson.toJson(iResult))
    }

    /**
     * Parses the same TextInputOptions and behaves exactly like openInputDialogWithConfig.
     */
    @JavascriptInterface
    fun openInputDialogWithConfigArray(msg: Any, handler: CTCompletionHandler<String>) {
        val gson = Gson()
        val jsonObject = msg as JSONObject
        val options = gson.fromJson(jsonObject.toString(), TextInputOptions::class.java)
        ExtLog.dJSDialog("打开输入框：$options")
        showInputPop(options, false)
        val iResult = IResult<String>(2000)
        handler.complete( gson.toJson(iResult))
    }

    @JavascriptInterface
    fun openWebBrowserWithConfig(msg: Any, handler: CTCompletionHandler<String>) {
        val gson = Gson()
        val jsonObject = msg as JSONObject
        val options = gson.fromJson(jsonObject.toString(), WebDialogOptions::class.java)
        // With a null url no browser opens, yet the web side still receives code 2000.
        options.url?.let {
            WebActivity.startActivity(toolsWebView?.getViewContext(),it)
        }
        val iResult = IResult<String>(2000)
        handler.complete( gson.toJson(iResult))
    }

    @JavascriptInterface
    fun showToast(msg: Any, handler: CTCompletionHandler<String>) {
        val gson = Gson()
        val jsonObject = msg as JSONObject
        val options = gson.fromJson(jsonObject.toString(), DialogJsShowToast::class.java)
        // A toast is shown only for non-null, non-empty text; the reply is 2000 either way.
        if (options.text != null && options.text!!.isNotEmpty()) {
            ToastUtil.showTopCenterShortToast(
                toolsWebView?.getViewContext(),
                options.text?:"",
                6
            )
        }
        val iResult = IResult<String>(2000)
        handler.complete(gson.toJson(iResult))
    }

    /**
     * 描述：显示输入框
     */
    fun showInputPop(options: TextInputOptions, onlyText: Boolean) {
        // Builds the input popup and wires its exit and commit buttons to completeText, so the web
        // side decides the outcome of a commit.
        val context = toolsWebView.getViewContext()
        CommonInputPopV2.open(context, options, onlyText, object : CommonInputPopV2.BtnClickListener {
                override fun onExitClickListener(commonInputPop: CommonInputPopV2) {
                    // Cancel sends a "cancel" event with null text, ignores both reply callbacks
                    // and dismisses the popup without waiting.
                    val completeTextEvent = CompleteTextEvent(text = null, type = "cancel")
                    completeText(toolsWebView,completeTextEvent,{

                    },{code,msg->})
                    commonInputPop.dismiss()
                }

                override fun onCommitClickListener(commonInputPop: CommonInputPopV2) {
                    // Commit sends the text and selected types with no type set; the popup stays
                    // open until the web side replies.
                    val completeTextEvent = CompleteTextEvent(text = commonInputPop.contentText, typeArray = commonInputPop.selectTypeArray)
                    completeText(toolsWebView,completeTextEvent,{
                        // A null or unsuccessful result keeps the popup open, shows the returned
                        // message as its error and stops the loading state so the user can retry;
                        // only a successful result dismisses it.
                        if (it == null || !it.success) {
                            commonInputPop.errorText = it?.message
                            commonInputPop.commitLoading(false)
                        } else {
                            commonInputPop.dismiss()
                        }
                    },{code,msg->
                        commonInputPop.dismiss()
                        // A failed post dismisses the popup and only logs the code and message.
                        Log.d("TAG", "onCommitClickListener: $code, $msg")
                    })
                }
            })
    }

    override fun getNameSpace(): String {
        return "dialog"
    }

    /**
     * Copies the event into a new CompleteTextEvent, wraps it in a "completeText" MessageOptions
     * and posts it through CppOnMessageCallWeb as a JSONObject; the reply's string form is parsed
     * into CompleteTextResult before success runs, while failures go straight to fail.
     */
    fun completeText(toolsWebView: IToolsWebView, textEvent: CompleteTextEvent, success : (CompleteTextResult?) -> Unit, fail : (Int, String) -> Unit) {
        val options = MessageOptions("completeText", CompleteTextEvent(text =  textEvent.text, type = textEvent.type, typeArray = textEvent.typeArray))
        val gson = Gson()
        CppOnMessageCallWeb.postAsyncEvent(toolsWebView, JSONObject(gson.toJson(options)), {
            val completeTextResult = gson.fromJson(it.toString(), CompleteTextResult::class.java)
            success(completeTextResult)
        }, fail)
    }

    companion object
}
