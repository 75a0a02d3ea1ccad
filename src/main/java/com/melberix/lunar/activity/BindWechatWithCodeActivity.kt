/*
 * Shows a QR code the user scans to link a WeChat account, then moves on to the next step once the
 * link succeeds. On creation it starts the official-account flow (bindByWechatCodeV2), which
 * supplies either an image URL that Glide loads or raw image bytes, and reports polling errors.
 * Some of those errors, or a failed image load, open a popup whose action switches to the direct
 * WeChat code flow (bindByWechatCode); from then on isWechatBind routes every refresh to that
 * flow. Both flows draw into wxScan, and success from either posts a BindResultEvent and calls
 * goNext.
 */
package com.melberix.lunar.activity

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources

import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.account.listener.WechatCodeListener
import cn.melberix.android.account.util.IStatusPollingHandle
import cn.melberix.android.account.util.OfficeAccountBindHelper
import cn.melberix.android.account.util.OfficialAccountManager
import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.core.PopupOptions

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.melberix.lunar.R
import com.melberix.lunar.goLoginWithUri
import com.melberix.lunar.event.BindResultEvent
import com.melberix.lunar.pop.ForceRefreshCodePop
import com.melberix.lunar.util.isDestroy
import com.melberix.lunar.util.toastError
import com.melberix.utils.util.isPadDevice
import com.tencent.mm.opensdk.diffdev.OAuthErrCode

import org.greenrobot.eventbus.EventBus

/**
 * description： 通过二维码的微信绑定
 */
open class BindWechatWithCodeActivity : BaseEditActivity(), View.OnClickListener {
    /**
     * When logged is true, setting this makes back skip clearUserInfo and the login redirect.
     */
    private var notClearWhenBack = false
    /**
     * The QR image view. It is also a click target: tapping it requests a fresh code, so the
     * refresh icon drawn into it acts as a retry button.
     */
    var wxScan: ImageView? = null
        private set

    /**
     * Chooses the exit path. Logged users simply leave; others go through goNext.
     */
    private var logged = false
    /**
     * Only read on back, when logged and clearing user info; it then sends the user to login with
     * the uri.
     */
    private var fromOneKey = false
    /**
     * Kept from onPollingStart so polling can be stopped in onStop or when the code image fails to
     * load.
     */
    private var mPollingHandle:IStatusPollingHandle? = null
    /**
     * Set by requestVxCodeBind and never reset, so once the direct WeChat flow has been used,
     * requestOfficialAccountBind always redirects to it.
     */
    private var isWechatBind = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pad devices get their own layout, which must still contain qr_code, tv_action and
        // img_back.
        setContentView(if(this.isPadDevice()) R.layout.pad_activity_bind_wechat_with_code else R.layout.activity_bind_wechat_with_code)
        wxScan = findViewById(R.id.qr_code)
        val btnJump = findViewById<TextView>(R.id.tv_action)
        val backImg = findViewById<ImageView>(R.id.img_back)
        btnJump.setOnClickListener(this)
        backImg.setOnClickListener(this)
        wxScan?.setOnClickListener(this)
        // These extra keys must match the ones written in startAct.
        fromOneKey = intent.getBooleanExtra("fromOneKey", false)
        logged = intent.getBooleanExtra(BindWechatActivity.INTENT_LOGIN_STATUS, false)
        notClearWhenBack = intent.getBooleanExtra(
            BindWechatActivity.INTENT_NOT_CLEAR_USERINFO_WHEN_BACK,
            false
        )

        // Requests a code right away so the QR image is filled in as the screen opens.
        requestOfficialAccountBind()

    }

    companion object {
        fun startAct(context: Context?, uri: Uri?,isLogged:Boolean = false,fromOneKey:Boolean = false,notClearWhenBack:Boolean = false) {
            // A null context makes this a no-op.
            if (context != null){
                // Pad devices launch PadBindWechatWithCodeActivity instead of this class.
                val intent = Intent(context,if(context.isPadDevice()) PadBindWechatWithCodeActivity::class.java else BindWechatWithCodeActivity::class.java)
                intent.putExtra("uri",uri)
                intent.putExtra(BindWechatActivity.INTENT_LOGIN_STATUS, isLogged)
                intent.putExtra(BindWechatActivity.INTENT_NOT_CLEAR_USERINFO_WHEN_BACK, notClearWhenBack)
                intent.putExtra("fromOneKey",fromOneKey)
                context.startActivity(intent)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Logged users leave through super.onBackPressed, which bypasses this class's
            // onBackPressed and so skips clearing user info; other users continue to goNext.
            R.id.tv_action -> {
                if (logged) {
                    super.onBackPressed()
                } else {
                    goNext()
                }
            }
            R.id.img_back -> {
                onBackPressed()
            }
            R.id.qr_code -> {
                requestOfficialAccountBind()
            }
        }
    }

    /**
     * Logged without notClearWhenBack: clears user info and, if fromOneKey, opens login with uri.
     * Not logged: goNext runs first. Every branch then finishes through super.onBackPressed.
     */
    override fun onBackPressed() {
        if (logged) {
            if (!notClearWhenBack) {
                clearUserInfo()
                if(fromOneKey){
                    goLoginWithUri(this,uri)
                }
            }
        } else {
            goNext()
        }
        super.onBackPressed()
    }

    override fun viewName(): String = ""

    override fun darkStatus(): Boolean = true


    /**
     * Direct WeChat QR flow. The image bytes are decoded into wxScan. Success and server failures
     * come back through the two lambdas, not through onAuthFinish.
     */
    fun requestVxCodeBind(){
        isWechatBind = true
        MelbeRixAccount.bindByWechatCode(
            object : WechatCodeListener {
                override fun onAuthGotQrcode(imgBuf: ByteArray) {
                    // Stops view updates once the activity is being destroyed.
                    if (isDestroy(this@BindWechatWithCodeActivity)) return
                    if (wxScan != null) {
                        wxScan!!.setImageBitmap(
                            BitmapFactory.decodeByteArray(
                                imgBuf,
                                0,
                                imgBuf.size
                            )
                        )
                    }
                }

                // A network error only swaps in the refresh icon. Any other code except OK also
                // shows a toast, and OK changes nothing here.
                override fun onAuthFinish(code: OAuthErrCode) {
                    if (isDestroy(this@BindWechatWithCodeActivity)) return
                    if (OAuthErrCode.WechatAuth_Err_NetworkErr == code) {
                        if (wxScan != null) {
                            wxScan!!.setImageDrawable(
                                getDrawable(R.drawable.ic_wechat_qrcode_refresh)
                            )
                        }
                    } else if (OAuthErrCode.WechatAuth_Err_OK != code) {
                        toastError("绑定失败，请重试")
                        if (wxScan != null) {
                            wxScan!!.setImageDrawable(
                                AppCompatResources.getDrawable(
                                    this@BindWechatWithCodeActivity, R.drawable.ic_wechat_qrcode_refresh
                                )
                            )
                        }
                    }
                }
            },
            { s -> handleBindSuccess(s) },
            { code, msg ->
                handleFailure(
                    code,
                    msg
                )
            }
        )
    }

    /**
     * The event is posted even when the activity is destroyed; only goNext depends on the activity
     * still being alive.
     */
    fun handleBindSuccess(code:String?) {
        EventBus.getDefault().post(BindResultEvent(true))
        if (!isDestroy(this)) {
            goNext()
        }
    }

    fun handleFailure(code: String?, msg: String?) {
        if (!isDestroy(this@BindWechatWithCodeActivity)) {
            // AC3_20 gets a message saying this WeChat account is already bound elsewhere; any
            // other code gets a generic retry message. Both show the refresh icon.
            if ("AC3_20" == code) {
                toastError("绑定失败，该微信已绑定别的账号")
                if (wxScan != null) {
                    wxScan!!.setImageDrawable(
                        AppCompatResources.getDrawable(
                               this, R.drawable.ic_wechat_qrcode_refresh
                        )
                    )
                }
            } else {
                toastError("绑定失败，请重试")
                if (wxScan != null) {
                    wxScan!!.setImageDrawable(
                        AppCompatResources.getDrawable(
                            this, R.drawable.ic_wechat_qrcode_refresh
                        )
                    )
                }
            }
        }
    }

    /**
     * Puts the refresh icon in place of the code; a tap on it reaches requestOfficialAccountBind
     * through onClick.
     */
    fun showCodeRefresh(){
        if (wxScan != null) {
            wxScan!!.setImageDrawable(
                AppCompatResources.getDrawable(
                    this, R.drawable.ic_wechat_qrcode_refresh
                )
            )
        }
    }

    /**
     * Entry point for both the first request and every refresh tap.
     */
    fun requestOfficialAccountBind(){
        if (isWechatBind){
            requestVxCodeBind()
            return
        }
        MelbeRixAccount.bindByWechatCodeV2(
            object : OfficialAccountManager.OfficialAccountCodeListener<String> {
                override fun onOfficialAccountCode(codeImgUrl: String?) {
                    if (isDestroy(this@BindWechatWithCodeActivity)) return
                    // A null URL leaves nothing to load, so the refresh icon is shown instead.
                    if (codeImgUrl != null) {
                        wxScan?.let { loadUrlCode(it, codeImgUrl) }
                    } else {
                        showCodeRefresh()
                    }

                }

                override fun onAuthGotQrcode(imgBuf: ByteArray) {
                    if (isDestroy(this@BindWechatWithCodeActivity)) return
                    if (wxScan != null) {
                        wxScan!!.setImageBitmap(
                            BitmapFactory.decodeByteArray(
                                imgBuf,
                                0,
                                imgBuf.size
                            )
                        )
                    }
                }

                override fun onAuthError(errorCode: OfficialAccountManager.AuthErrorCode?) {
                    if (isDestroy(this@BindWechatWithCodeActivity)) return
                    // Network, expired and used codes only show the refresh icon. Nonexistent and
                    // status errors also offer the switch popup. Has-bind adds a toast. A null or
                    // unlisted code falls to else.
                    when (errorCode) {
                        OfficialAccountManager.AuthErrorCode.AUTH_ERROR_NETWORK -> {
                            showCodeRefresh()
                        }
                        OfficialAccountManager.AuthErrorCode.POLLING_ERROR_EXPIRED -> {
                           showCodeRefresh()
                        }
                        OfficialAccountManager.AuthErrorCode.POLLING_ERROR_USED -> {
                            showCodeRefresh()
                        }
                        OfficialAccountManager.AuthErrorCode.POLLING_ERROR_NONEXIST -> {
                            showCodeRefresh()
                            showSwitchVxCodeRefreshDialog()
                        }
                        OfficialAccountManager.AuthErrorCode.POLLING_ERROR_STATUS -> {
                            showCodeRefresh()
                            showSwitchVxCodeRefreshDialog()
                        }
                        OfficialAccountManager.AuthErrorCode.POLLING_ERROR_HAS_BIND -> {
                            showCodeRefresh()
                            toastError("绑定失败，该微信已绑定别的账号")
                            return
                        }
                        else -> {
                            showCodeRefresh()
                        }
                    }
                }

                // Treated as success. handleBindSuccess itself checks isDestroy before calling
                // goNext.
                override fun onAuthFinish(code: String?) {
                    handleBindSuccess(code)
                }

                // Replaces any earlier handle without disposing it.
                override fun onPollingStart(statusPollingHandle: IStatusPollingHandle?) {
                    mPollingHandle = statusPollingHandle
                }
            }
        ){ code, msg ->
            handleFailure(
                code,
                msg
            )

        }
    }

    /**
     * Loads the code image from its URL into imageView. If loading fails, the shown code can never
     * be scanned, so polling is stopped, the refresh icon is set, and the user is offered the
     * direct WeChat flow.
     */
    fun loadUrlCode(imageView:ImageView,url:String){
        Glide.with(this).load(url)
            .addListener(object : RequestListener<Drawable?> {
                override fun onLoadFailed(
                    e: GlideException?, model: Any?,
                    target: Target<Drawable?>, isFirstResource: Boolean
                ): Boolean {
                    mPollingHandle?.dispose()
                    showCodeRefresh()
                    showSwitchVxCodeRefreshDialog()
                    // Returning true tells Glide the failure is handled, so it does not pass its
                    // own error drawable to the target and the refresh icon stays.
                    return true
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable?>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide set the drawable into imageView as normal.
                    return false
                }
            }).into(imageView)
    }

    /**
     * Both success and the not-logged exit paths come through here.
     */
    fun goNext(){
        checkIsNeedFillInfo()
    }

    /**
     * Stops polling whenever the screen leaves view and shows the refresh icon, so on return the
     * user must tap for a new code.
     */
    override fun onStop() {
        super.onStop()
        mPollingHandle?.dispose()
        showCodeRefresh()
    }

    /**
     * The popup can't be dismissed with back or an outside tap. The lambda passed to
     * ForceRefreshCodePop calls requestVxCodeBind, which switches this screen to the direct WeChat
     * flow for good.
     */
    fun showSwitchVxCodeRefreshDialog(){
        CvPopup.with(this)
            .config(
                PopupOptions()
                    .isDestroyOnDismiss(true)
                    .isViewMode(true)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .setOnDismissCallback{

                    }
            )
            .asCustom(
                ForceRefreshCodePop(
                    this,
                    {
                        requestVxCodeBind()
                    }
                )
            )
            .show()
    }
    /**
     * Calls clear on the shared OfficeAccountBindHelper instance when this screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        OfficeAccountBindHelper.getInstance().clear()
    }
}
