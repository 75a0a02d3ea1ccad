/*
 * Bridges JavaScript calls from a ToolsWebView page to native dialogs, activities and toasts, and
 * replies through the CTCompletionHandler with a Gson-serialized IResult carrying code 2000. Each
 * exposed method casts its msg to JSONObject and parses it with Gson into an options model. The
 * list editor registers an activity-result callback before it launches EditListElementsActivity,
 * so its reply waits until request 1004 comes back. The input-dialog entry points open
 * CommonInputPopV2 and reply at once. The text typed later goes to the page through completeText
 * and OnMessageJsApi.postAsyncEvent, and the page's answer decides whether the popup closes or
 * shows an error.
 */
package com.melberix.toolssdk.jsapi

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.webkit.JavascriptInterface

import com.melberix.toolssdk.activity.WebActivity
import com.melberix.toolssdk.activity.edit_list_elements.EditListElementsActivity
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
import com.melberix.toolssdk.view.ToolsWebView
import com.melberix.toolssdk.view.toast.ToastUtil
import com.google.gson.Gson

import org.json.JSONObject

class DialogJsApi(var toolsWebView : ToolsWebView) {
    companion object{
    }
    /**
     * 打开列表编辑器
     * msg 含 name、type、list
     * 编辑结果（请求码 1004）通过 handler 返回
     */
    @JavascriptInterface
    fun openListEditorDialog(msg: Any, handler: CTCompletionHandler<String>){
        val gson = Gson()
        // The callback is set before the activity starts, so it is in place when the result
        // arrives. If cmToolsManager is null, nothing is registered and this handler is never
        // completed.
        toolsWebView.cmToolsManager?.setOnActivityResultCallback(object : ActivityResultCallback{
            override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
                // Only request code 1004 completes the handler. Results for other request codes
                // leave the page waiting.
                if(requestCode == 1004){
                    // RESULT_OK gives the list from the "data" string-array extra with an empty
                    // message. Any other code, such as RESULT_CANCELED, gives a null list and
                    // "cancel". Both are sent with code 2000.
                    val result = if(resultCode == Activity.RESULT_OK){
                        CompleteListEditorResult(data?.getStringArrayExtra("data")?.toList(), "")
                    }else{
                        CompleteListEditorResult(null, "cancel")
                    }
                    handler.complete(gson.toJson(IResult(2000, result)))
                }
            }
        })
        // msg must be a JSONObject; any other type throws ClassCastException here, after the
        // callback has already been registered.
        val options = gson.fromJson((msg as JSONObject).toString(), ListEditorOptions::class.java)
        (toolsWebView.context as? Activity)?.let {
            // The editor opens only when the WebView's context is an Activity; otherwise the
            // registered callback stays unanswered.
            EditListElementsActivity.startActivity(it,
                options.list?.toTypedArray(),
                name = options.name,
                options.type)
        }
    }

    /**
     * 打开输入对话框
     */
    @JavascriptInterface
    fun openInputDialog(msg: Any, handler: CTCompletionHandler<String>){
        val gson = Gson()
        // This entry point passes isProgress as true, while the two Config variants pass false.
        showInputPop(gson.fromJson((msg as JSONObject).toString(), TextInputOptions::class.java), true)
        // The reply is sent before the user types anything; the entered text reaches the page
        // later via completeText.
        handler.complete(gson.toJson(IResult<Any>(2000)))
        ExtLog.dJSDialog("openInputDialog,msg:${msg}")
    }

    fun showInputPop(options: TextInputOptions, isProgress: Boolean) {
            CommonInputPopV2.open(toolsWebView.context, options, isProgress, object : CommonInputPopV2.BtnClickListener {
                override fun onExitClickListener(commonInputPop: CommonInputPopV2) {
                    // Exit sends a "cancel" event with null text and ignores the page's answer, so
                    // the popup always closes.
                    completeText(toolsWebView, CompleteTextEvent(null, "cancel") , {
                    }) { code, message ->
                    }
                    commonInputPop.dismiss()
                }

                override fun onCommitClickListener(commonInputPop: CommonInputPopV2) {
                    // Commit sends contentText and selectTypeArray and leaves the event's type at
                    // its default.
                    completeText(toolsWebView, CompleteTextEvent(text = commonInputPop.contentText,
                        typeArray = commonInputPop.selectTypeArray), {
                        // A reply with success true closes the popup. Otherwise the page's message
                        // is shown as error text and loading is turned off, so the user can edit
                        // and commit again.
                        if(it?.success == true){
                            commonInputPop.dismiss()
                        }else{
                            commonInputPop.errorText = it?.message
                            commonInputPop.commitLoading(false)
                        }
                    }) { code, message ->
                        commonInputPop.dismiss()
                        // If the event cannot be delivered, the popup is closed and only the code
                        // and message are logged.
                        Log.d("TAG", "onCommitClickListener: ${code}, ${message}")
                    }
                }
            })
        }

    /**
     * 向页面发送输入结果（completeText）
     * CompleteTextEvent：输入完的结果
     */
    fun completeText(toolsWebView: ToolsWebView, textEvent: CompleteTextEvent, success: (result: CompleteTextResult?) -> Unit, fail: (code : Int, message: String) -> Unit){
        // The event is rebuilt from text, type and typeArray and wrapped under the message name
        // "completeText".
        val options = MessageOptions(
            "completeText", CompleteTextEvent(
                textEvent.text,
                textEvent.type,
                textEvent.typeArray
            )
        )
        val gson = Gson()
        // The page's reply data is parsed into CompleteTextResult for success; fail is passed
        // through unchanged.
        OnMessageJsApi.postAsyncEvent(toolsWebView, JSONObject(gson.toJson(options)), { data ->
            val result = gson.fromJson(data.toString(), CompleteTextResult::class.java)
            success.invoke(result)
        }, fail)
    }

    @JavascriptInterface
    fun openInputDialogWithConfigArray(msg: Any, handler: CTCompletionHandler<String>){
        val gson = Gson()
        showInputPop(gson.fromJson((msg as JSONObject).toString(), TextInputOptions::class.java), false)
        handler.complete(gson.toJson(IResult<Any>(2000)))
        ExtLog.dJSDialog("openInputDialogWithConfigArray,msg:${msg}")
    }


    @JavascriptInterface
    fun openInputDialogWithConfig(msg: Any, handler: CTCompletionHandler<String>){
        val gson = Gson()
        showInputPop(gson.fromJson((msg as JSONObject).toString(), TextInputOptions::class.java), false)
        handler.complete(gson.toJson(IResult<Any>(2000)))
        ExtLog.dJSDialog("openInputDialogWithConfig,msg:${msg}")
    }

    /**
     * 打开网页
     */
    @JavascriptInterface
    fun openWebBrowserWithConfig(msg: Any, handler: CTCompletionHandler<String>){
        val gson = Gson()
        val options = gson.fromJson((msg as JSONObject).toString(), WebDialogOptions::class.java)
        // A null url opens nothing, yet the reply is still code 2000.
        options.url?.let { WebActivity.startActivity(toolsWebView.context, it) }
        handler.complete(gson.toJson(IResult<Any>(2000)))

    }

    /**
     * 显示 Toast，文本为空时不显示
     */
    @JavascriptInterface
    fun showToast(msg: Any, handler: CTCompletionHandler<String>){
        val gson = Gson()
        val options = gson.fromJson((msg as JSONObject).toString(), DialogJsShowToast::class.java)
        // Skipping the toast does not change the reply, which is still code 2000.
        if(!options.text.isNullOrEmpty()){
            ToastUtil.showTopCenterShortToast(toolsWebView.context, options.text, 6)
        }
        handler.complete(gson.toJson(IResult<Any>(2000)))

    }

}
