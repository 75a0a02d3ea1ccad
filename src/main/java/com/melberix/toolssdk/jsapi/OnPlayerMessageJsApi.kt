/*
 * Sends commands to the player inside a ToolsWebView through the JS handler
 * application.onPlayerMessage. Each helper wraps a command name and option in MessageOptions. It
 * serialises that with Gson, parses the result into a JSONObject and posts it. Every helper
 * ignores both the success and failure results, and each returns at once when the view is null.
 */
package com.melberix.toolssdk.jsapi

import com.melberix.toolssdk.model.dsbridge.EnableVirtualKeyBoardBtnOption
import com.melberix.toolssdk.model.dsbridge.MessageOptions
import com.melberix.toolssdk.model.dsbridge.SetPlayerUIOption
import com.melberix.toolssdk.view.ToolsWebView
import com.google.gson.Gson
import org.json.JSONObject

class OnPlayerMessageJsApi {
    companion object {
        fun postPlayerMessage(
            view: ToolsWebView?,
            message: JSONObject,
            onSuccess: (string: String) -> Unit,
            onFail: (code: Int, msg: String) -> Unit
        ) {
            // A null failure code becomes -1 and a null message becomes an empty string before
            // onFail runs.
            view?.callHandlerWithTimeOut(
                "application.onPlayerMessage",
                arrayOf(message),
                {
                    // The handler's result is passed on in its toString form.
                    onSuccess(it.toString())
                },
                { code, msg -> onFail(code ?: -1, msg ?: "") }
            )
        }


        /**
         *  向播放器发送 setPlayerUI 消息
         *  @param view ToolsWebView
         *  @param option SetPlayerUIOption 播放器界面设置
         */
        fun setPlayerUI(view: ToolsWebView?, option: SetPlayerUIOption) {
            view ?: return
            val options = MessageOptions("setPlayerUI", option)
            val gson = Gson()
            postPlayerMessage(
                view,
                JSONObject(gson.toJson(options)),
                { msg ->
                },
                { code, _ ->
                }
            )
        }

        /**
         *  向播放器发送 resetPlayer 消息
         */
        fun resetPlayer(view: ToolsWebView?) {
            view ?: return
            // Default Gson omits null fields, so no option value appears in the JSON.
            val options = MessageOptions("resetPlayer", null)
            val gson = Gson()
            postPlayerMessage(
                view,
                JSONObject(gson.toJson(options)),
                { msg ->
                },
                { code, _ ->
                }
            )
        }

        /**
         *  向播放器发送 enableVirtualKeyBoardBtn 消息
         */
        fun enableVirtualKeyBoardBtn(view: ToolsWebView?, enable: Boolean) {
            view ?: return
            // The flag is wrapped in its own option type before it goes into MessageOptions.
            val option = EnableVirtualKeyBoardBtnOption(enable)
            val options = MessageOptions("enableVirtualKeyBoardBtn", option)
            val gson = Gson()
            postPlayerMessage(
                view,
                JSONObject(gson.toJson(options)),
                { msg ->
                },
                { code, _ ->
                }
            )
        }
    }
}
