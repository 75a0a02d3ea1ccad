/*
 * Shows a full-screen popup with a WeChat login QR code. Building the content immediately requests
 * a code through MelbeRixAccount.loginByWechatCode and draws the returned image, and tapping the
 * image requests a new one. On success, a result whose existed flag is false goes to
 * BindPhoneActivity followed by close(false). Otherwise a login stat event is sent and scanSuccess
 * gets the result. The popup subscribes to EventBus from beforeShow until onDismiss, so any
 * LoginEvent closes it.
 */
package com.melberix.lunar.pop

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.account.bean.WechatLoginResultVO
import cn.melberix.android.account.listener.WechatCodeListener
import com.melberix.live.R
import com.melberix.lunar.activity.BindPhoneActivity
import com.melberix.lunar.event.LoginEvent
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.ToastUtil
import com.melberix.lunar.util.isDestroy
import com.melberix.lunar.util.setDialogWindow
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.toastError
import com.melberix.utils.util.isPadDevice
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView
import com.tencent.mm.opensdk.diffdev.OAuthErrCode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 微信登录扫码授权弹窗
 */
open class QrcodeCenterPop(
    context: Context,
    open val uri: Uri?,
    open val close: ((Boolean) -> Unit)?,
    open val scanSuccess: ((WechatLoginResultVO) -> Unit)?
) : FullScreenPopupView(context) {

    /**
     * Shows the current QR code, or the failure drawable after an error. Tapping it restarts
     * login.
     */
    private var mIvQrCode: ImageView? = null

    override fun getImplLayoutId(): Int {
        return if (isPadDevice(context)) {
            R.layout.pop_qrcode_center_pad
        } else {
            R.layout.pop_qrcode_center
        }
    }

    override fun initPopupContent() {
        super.initPopupContent()
        mIvQrCode = findViewById(R.id.iv_qrcode)

        // 关闭弹窗
        findViewById<View>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        login()
        // 点击重新刷新二维码
        mIvQrCode?.setOnClickListener {
            login()
        }
    }

    /**
     * The isRegistered check matters because EventBus throws if the same subscriber registers
     * twice, which could happen when the popup is shown again.
     */
    override fun beforeShow() {
        super.beforeShow()
        // Registered while shown, so a LoginEvent posted anywhere closes this popup through onLogin.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onDismiss() {
        super.onDismiss()
        // Pairs with the registration in beforeShow, so a dismissed popup no longer reacts to
        // LoginEvent.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(loginEvent: LoginEvent?) {
        dismiss()
    }

    open fun login() {
        SensorsCustomReport.loginButtonClick()

        MelbeRixAccount.loginByWechatCode(object : WechatCodeListener {
            override fun onAuthGotQrcode(imgBuf: ByteArray) {
                // qrcode
                val bitmap: Bitmap = BitmapFactory.decodeByteArray(imgBuf, 0, imgBuf.size)
                mIvQrCode!!.setImageBitmap(bitmap)
            }

            override fun onAuthFinish(code: OAuthErrCode) {
                // Only the network error swaps in the failure image. Other finish codes leave the
                // current image in place.
                when (code) {
                    OAuthErrCode.WechatAuth_Err_NetworkErr -> {
                        mIvQrCode!!.setImageDrawable(context.getDrawable(R.drawable.ic_qrcode_failed))
                    }
                    else -> {
                    }
                }
            }
        }, { wechatLoginResultVO ->
            if (!wechatLoginResultVO.existed) {
                BindPhoneActivity.start(
                    context,
                    wechatLoginResultVO,
                    "THIRD_PARTY",
                    uri,
                    "scan"
                )
                close?.invoke(false)
            } else {
                // An existing account is reported to stats first, then handed to scanSuccess.
                CmHelper.sendLoginEvent(context, "6", false)
                scanSuccess?.invoke(wechatLoginResultVO)
            }
        }, { errorCode, msg ->
            when (errorCode) {
                //网络错误
                "800003" -> {
                    ToastUtil.showCenterShortToast(context, "网络错误")
                    // A network error restarts login right away after the toast, so each such
                    // failure triggers another attempt.
                    this.login()
                }
                "800034" -> {
                    showWxOpenFailureDialog()
                }
                "AC3_77" -> { // 该设备已达到登录最大数
                    toastError("您已超过登录设备数，请用已登录设备上课或解绑其他设备")
                }
                else -> mIvQrCode?.setImageDrawable(context.getDrawable(R.drawable.ic_qrcode_failed))
            }
        })
    }

    fun showWxOpenFailureDialog() {
        // Skipped when the host context is already destroyed, since showing a Dialog there would
        // fail. The single confirm button only closes the dialog.
        if (context.isDestroy()) return
        val view = View.inflate(context, R.layout.dialog_unbind_wx_phone, null)
        val confirmView = view.findViewById<TextView>(R.id.tv_confirm)
        val dialog = Dialog(context)
        dialog.setContentView(view)
        dialog.setDialogWindow(context, 0.5f)
        confirmView.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }
}
