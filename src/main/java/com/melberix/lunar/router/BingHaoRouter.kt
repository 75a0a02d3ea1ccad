/*
 * A test helper that maps a menu label to a debug action. titles lists the labels offered, and
 * doAction matches the given text to show a certificate share popup, an invitation dialog or a
 * reusable bottom dialog, or to launch a WeChat mini program. Text that matches no branch does
 * nothing.
 */
package com.melberix.lunar.router

import android.content.Context
import com.melberix.lunar.R
import com.melberix.lunar.dialog.ReusableDialog
import com.melberix.lunar.dialog.pop.InvitationDialog
import com.melberix.lunar.util.getMiniProgramName
import com.melberix.lunar.view.ShareCertDialog
import com.lanreza.commonui.xpopup.XPopup
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 路由跳转测试
 */
object BingHaoRouter {

    /**
     * Built on first access. Each entry must equal a doAction branch string exactly for its action
     * to run.
     */
    val titles: Array<String> by lazy {
        arrayOf(
            "证书分享弹窗","更新ui","邀请函","跳转到小程序"
        )
    }

    fun doAction(text: String, context: Context) {
        when (text) {
            "班主任欢迎视频弹窗" -> {
            }
            "证书分享弹窗" -> {
                // The certificate dialog is shown through XPopup as a custom popup, with a
                // callback object passed in.
                XPopup.Builder(context).asCustom(ShareCertDialog(context, callback = object : ShareCertDialog.ShareCertCallback{
                    override fun onShowMc() {
                    }

                    override fun onSuccess() {
                    }

                    override fun onFail() {
                    }

                    override fun onCancel() {
                    }
                })).show()
            }
            "邀请函" -> {

                // dismissOnTouchOutside(false) keeps the invitation dialog open when the user taps
                // outside it.
                XPopup.Builder(context)
                    .dismissOnTouchOutside(false)
                    .asCustom(
                        InvitationDialog(context)
                    ).show()
            }
            "更新ui" -> {
                // Builds a one-off dialog from the popup_bottom layout, styled with
                // CommonDialogStyle, and shows it at once.
                ReusableDialog.Builder(context)
                    .setTheme(R.style.CommonDialogStyle)
                    .setContentView(R.layout.popup_bottom)
                    .build()
                    .show()
            }
            "跳转到小程序" -> {
                // 需要注意把 APP_ID 替换成自己的 appId
                val api: IWXAPI = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");

                // The request names the mini program through getMiniProgramName and opens it at
                // the fixed home path. sendReq passes it to WeChat through the SDK.
                val req = WXLaunchMiniProgram.Req()
                //小程序原始id
                req.userName = getMiniProgramName();


                //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.path = "/pages/home/main"

                api.sendReq(req);
            }
        }
    }

}
