/*
 * Launches a WeChat mini program named by the URI's id, path and type query values; when WeChat is
 * not installed, it opens the URI's weburl value through goWeb instead.
 */
package com.melberix.lunar.router

import android.content.Context
import android.net.Uri

import com.melberix.lunar.goWeb
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

// 打开微信小程序
class MiniProgramRouter : IRouter {

    override fun invoke(context: Context?, uri: Uri?) {

        // Both are needed, so a null context or URI does nothing.
        if (context == null || uri == null) {
            return
        }


        val wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
        if (wxApi.isWXAppInstalled) {
            val req = WXLaunchMiniProgram.Req()
            req.userName = uri.getQueryParameter("id")
            //拉起小程序页面的路径
            req.path = uri.getQueryParameter("path")
            // A missing or non-numeric type falls back to 0.
            req.miniprogramType = uri.getQueryParameter("type")?.toIntOrNull() ?: 0
            // 0-正式  1-测试  2-体验
            wxApi.sendReq(req)

        } else {
            // Without a weburl value nothing opens.
            uri.getQueryParameter("weburl")?.also {
                goWeb(context, it)
            }

        }

    }
}
