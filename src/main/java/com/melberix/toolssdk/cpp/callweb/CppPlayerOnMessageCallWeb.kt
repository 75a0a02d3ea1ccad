/*
 * Sends player commands to the web side. Each public wrapper packs a command name and its options
 * into MessageOptions, converts that to JSON with Gson and org.json, and passes it to
 * postPlayerMessage, which calls the bridge handler "application.onPlayerMessage". The wrappers
 * pass empty callbacks, so the outcome is ignored, and a null view makes every call do nothing.
 */
package com.melberix.toolssdk.cpp.callweb

import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView
import com.melberix.toolssdk.model.dsbridge.EnableVirtualKeyBoardBtnOption
import com.melberix.toolssdk.model.dsbridge.MessageOptions
import com.melberix.toolssdk.model.dsbridge.SetPlayerUIOption
import com.google.gson.Gson
import org.json.JSONObject

/**
 * Cpp作品消息通知类
 */
class CppPlayerOnMessageCallWeb {

    companion object {
        /**
         * The web result reaches the caller as a string through toString. With a null view,
         * neither callback runs.
         */
        fun postPlayerMessage(view: IToolsWebView?, data: JSONObject?, result: (result: String) -> Unit, error: (errorCode: Int, errorMsg: String) -> Unit) {
            view?.callDSHandlerWithTimeOut("application.onPlayerMessage", arrayOf(data), @Suppress("RedundantLambdaArrow")
            { result.invoke(it.toString()) }, error)
        }

        /**
         * 设置作品ui
         */
        fun setPlayerUI(view: IToolsWebView?, options: SetPlayerUIOption) {
            val hasView = view ?: return
            // The Gson text is parsed again into a JSONObject because postPlayerMessage takes one.
            // A new Gson is built on every call.
            val message = MessageOptions("setPlayerUI", options)
            val gson = Gson()
            val jsonStr = gson.toJson(message)
            val jsonObject = JSONObject(jsonStr)
            postPlayerMessage(hasView, jsonObject, {}, { _: Int, _: String -> })
        }

        /**
         * 启动作品
         */
        fun startWork(view: IToolsWebView?) {
            val hasView = view ?: return
            // With null options, Gson's default settings leave that field out of the JSON, so the
            // message carries only the command name.
            val message = MessageOptions("startWork", null)
            val gson = Gson()
            val jsonStr = gson.toJson(message)
            val jsonObject = JSONObject(jsonStr)
            postPlayerMessage(hasView, jsonObject, {}, { _: Int, _: String -> })
        }

        /**
         * 重置作品
         */
        fun resetPlayer(view: IToolsWebView?) {
            val hasView = view ?: return
            val message = MessageOptions("resetPlayer", null)
            val gson = Gson()
            val jsonStr = gson.toJson(message)
            val jsonObject = JSONObject(jsonStr)
            postPlayerMessage(hasView, jsonObject, {}, { _: Int, _: String -> })
        }

        /**
         * 设置虚拟键盘显示状态
         */
        fun enableVirtualKeyBoardBtn(view: IToolsWebView?, enable: Boolean) {
            val hasView = view ?: return
            // The flag is wrapped in its own option object rather than sent as a bare boolean.
            val state = EnableVirtualKeyBoardBtnOption(enable)
            val message = MessageOptions("enableVirtualKeyBoardBtn", state)
            val gson = Gson()
            val jsonStr = gson.toJson(message)
            val jsonObject = JSONObject(jsonStr)
            postPlayerMessage(hasView, jsonObject, {}, { _: Int, _: String -> })
        }
    }
}
