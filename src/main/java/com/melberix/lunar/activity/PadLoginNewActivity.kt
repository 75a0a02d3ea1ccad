/*
 * Drives the WeChat QR-code login on the pad login screen. Once terms are accepted,
 * requestCodeLoginMethod asks the account SDK for a code and shows it from raw bytes or from a URL
 * through Glide. The SDK then polls for the scan and hands back a handle kept in mPollingHandle. A
 * finished login either opens phone binding for a new account or queries the user's role. Failures
 * blur the shown code and reveal a refresh icon, and some errors fall back to the older
 * loginByWechatCode flow. isVxTipShowing and isTermAccepted gate these visual steps, and stopping
 * or withdrawing terms disposes the polling handle.
 */
package com.melberix.lunar.activity

import android.app.Dialog
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.account.bean.WechatLoginResultVO
import cn.melberix.android.account.listener.WechatCodeListener
import cn.melberix.android.account.util.IStatusPollingHandle
import cn.melberix.android.account.util.OfficialAccountManager
import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.core.PopupOptions

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.melberix.lunar.R
import com.melberix.lunar.pop.ForceRefreshCodePop
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.ToastUtil
import com.melberix.lunar.util.isDestroy
import com.melberix.lunar.util.setDialogWindow
import com.melberix.lunar.util.toastError
import com.tencent.mm.opensdk.diffdev.OAuthErrCode

import jp.wasabeef.glide.transformations.BlurTransformation

class PadLoginNewActivity : LoginNewActivity() {

    /**
     * Target for every QR image load and for the scan-tip drawable. All view fields stay null
     * until initView runs.
     */
    private var ivCode: ImageView? = null
    /**
     * Set only by the V2 flow's onPollingStart. It is disposed on stop, on URL load failure and
     * when terms are withdrawn, but never set back to null.
     */
    private var mPollingHandle: IStatusPollingHandle? = null
    private var ivIconRefresh: View? = null
    private var tvRefresh: TextView? = null
    private var llVxScanTip: View? = null
    /**
     * Starts true so showCodeRefresh does not blur the tip drawable before any code has loaded.
     * hideVxScanTip clears it as soon as a code request starts.
     */
    private var isVxTipShowing = true

    override fun initView() {
        super.initView()
        ivCode = findViewById(R.id.iv_code)
        ivIconRefresh = findViewById(R.id.iv_icon_refresh)
        tvRefresh = findViewById(R.id.tv_refresh)
        llVxScanTip = findViewById(R.id.ll_vx_scan_tip)
        //点击刷新二维码
        ivIconRefresh?.setOnClickListener {
            requestCodeLoginMethod()
        }
        //点击刷新二维码
        tvRefresh?.setOnClickListener {
            requestCodeLoginMethod()
        }
    }

    override val layoutId: Int get() = R.layout.pad_activity_login_new

    /**
     * Hides the tip, then requests a code. The code may arrive as raw image bytes or as a URL, and
     * the trailing lambda receives request failures by code.
     */
    fun requestCodeLoginMethod() {
        hideVxScanTip()
        MelbeRixAccount.loginByWechatCodeV2(MelbeRixHelper.agreementIds, object : OfficialAccountManager.OfficialAccountCodeListener<WechatLoginResultVO> {
            override fun onAuthGotQrcode(bytes: ByteArray) {
                hideCodeRefresh()
                loadWechatCode(ivCode, bytes)
            }

            override fun onOfficialAccountCode(url: String?) {
                hideCodeRefresh()
                // A null url means there is no code to display, so the refresh prompt appears
                // instead.
                if (null != url) {
                    ivCode?.let { loadUrlCode(it, url) }
                } else {
                    showCodeRefresh()
                }
            }

            override fun onPollingStart(statusPollingHandle: IStatusPollingHandle) {
                // Kept so polling can be stopped from onStop, from a failed URL load or when terms
                // are withdrawn.
                this@PadLoginNewActivity.mPollingHandle = statusPollingHandle
            }

            override fun onAuthFinish(wechatLoginResultVO: WechatLoginResultVO) {
                handleAuthFinish(wechatLoginResultVO)
            }

            override fun onAuthError(authErrorCode: OfficialAccountManager.AuthErrorCode?) {
                // Both polling errors also open the switch dialog, which restarts through
                // requestVxCodeLogin. Any other code, including null, only shows the refresh
                // prompt.
                when (authErrorCode) {
                    OfficialAccountManager.AuthErrorCode.POLLING_ERROR_NONEXIST,
                    OfficialAccountManager.AuthErrorCode.POLLING_ERROR_STATUS -> {
                        showCodeRefresh()
                        showSwitchVxCodeRefreshDialog()
                    }
                    else -> showCodeRefresh()
                }
            }
        }) { code, msg ->
            handleFailRequest(code, msg)
        }
    }

    fun handleFailRequest(code: String, msg: String?) {
        // Only these three codes get special handling; every other code just shows the refresh
        // prompt.
        when (code) {
            "AC3_77" -> toastError("您已超过登录设备数，请用已登录设备上课或解绑其他设备")
            "800034" -> {
                showWxOpenFailureDialog()
            }
            "800003" ->{
                ToastUtil.showCenterShortToast(this, "网络错误")
                // After the network-error toast, this retries with the older loginByWechatCode
                // flow rather than the V2 one.
                requestVxCodeLogin()
            }
            else -> showCodeRefresh()
        }
    }

    fun handleAuthFinish(wechatLoginResultVO: WechatLoginResultVO) {
        // When existed is false, the user goes to BindPhoneActivity with the result and the
        // "THIRD_PARTY" and "scan" tags. Otherwise a login stat event is sent before
        // queryUserRole.
        if (!wechatLoginResultVO.existed) {
            BindPhoneActivity.start(
                this,
                wechatLoginResultVO,
                "THIRD_PARTY",
                uri,
                "scan"
            )
        } else {
            CmHelper.sendLoginEvent(this, "6", false)
            queryUserRole(wechatLoginResultVO)
        }
    }

    /**
     * Mirrors the terms checkbox. It stays false until onTermsAcceptClicked reports acceptance,
     * and it blocks URL code loads.
     */
    private var isTermAccepted: Boolean = false

    fun loadUrlCode(imageView: ImageView, url: String) {
        // Rejects URL loads while terms are unaccepted. Byte codes shown through loadWechatCode
        // are not gated here.
        if (!isTermAccepted) {
            return
        }

        Glide.with(this).load(url).addListener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                // A failed URL image ends polling and offers the refresh dialog. Returning true
                // tells Glide the failure is handled, so the target's own failure handling is
                // skipped.
                mPollingHandle?.dispose()
                showCodeRefresh()
                showSwitchVxCodeRefreshDialog()
                return true
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                // Re-checks the flag when the image arrives. If terms were withdrawn during the
                // load, returning true keeps Glide from putting the code into the view.
                return !isTermAccepted
            }
        }).into(imageView)
    }

    override fun onTermsAcceptClicked(isAccepted: Boolean) {
        super.onTermsAcceptClicked(isAccepted)
        // Accepting starts a fresh code request. Declining restores the tip image and stops any
        // running polling.
        isTermAccepted = isAccepted
        if (isAccepted) {
            requestCodeLoginMethod()
        } else {
            showVxScanTip()
            mPollingHandle?.dispose()
        }
    }

    fun showVxScanTip() {
        // Replaces the code with the tip drawable and hides the refresh icon, so a withdrawn code
        // does not stay on screen.
        ivCode?.setImageDrawable(getDrawable(R.drawable.lunar_bg_vx_scan_tip))
        llVxScanTip?.visibility = View.VISIBLE
        ivIconRefresh?.visibility = View.GONE
        isVxTipShowing = true
    }

    fun hideVxScanTip() {
        llVxScanTip?.visibility = View.GONE
        isVxTipShowing = false
    }

    fun showCodeRefresh() {
        ivIconRefresh?.visibility = View.VISIBLE
        // While the tip is showing, the image is the tip drawable, so only the icon appears and
        // nothing is blurred.
        if (!isVxTipShowing) {
            ivCode?.apply {
                val bitmap = (drawable as? BitmapDrawable)?.bitmap
                // Only a live bitmap is blurred. A null or non-bitmap drawable, or a recycled
                // bitmap, leaves the image as it is, and runCatching swallows any Glide exception.
                if (bitmap?.isRecycled == false) {
                    // Blur the current QR code to mark it as expired
                    runCatching {
                        Glide.with(this@PadLoginNewActivity)
                            .asBitmap()
                            .load(bitmap)
                            .transform(BlurTransformation(12))
                            .into(ivCode!!)
                    }
                }
            }
        }
    }

    fun hideCodeRefresh() {
        ivIconRefresh?.visibility = View.GONE
    }

    /**
     * Older flow: it clears the tip and refresh icon and receives the code as bytes. Success and
     * failure reuse handleAuthFinish and handleFailRequest. This flow sets no mPollingHandle.
     */
    fun requestVxCodeLogin() {
        hideVxScanTip()
        hideCodeRefresh()
        MelbeRixAccount.loginByWechatCode(object : WechatCodeListener {
            override fun onAuthGotQrcode(bytes: ByteArray) {
                hideCodeRefresh()
                loadWechatCode(ivCode, bytes)
            }

            override fun onAuthFinish(oAuthErrCode: OAuthErrCode) {
                // Any other OAuthErrCode leaves the screen unchanged.
                if (OAuthErrCode.WechatAuth_Err_NetworkErr == oAuthErrCode) {
                    showCodeRefresh()
                }
            }
        }, { wxLoginResultVO ->
            handleAuthFinish(wxLoginResultVO)
        }) { code: String, msg: String? ->
            handleFailRequest(code, msg)
        }
    }

    override fun onStop() {
        super.onStop()
        // Polling stops whenever the screen leaves view. If a code was shown, it is blurred, so a
        // returning user must refresh it.
        mPollingHandle?.dispose()
        if (!isVxTipShowing) {
            showCodeRefresh()
        }
    }

    override fun showWxOpenFailureDialog() {
        // Returns early when isDestroy(this) is true, so no dialog is built for that activity.
        if (isDestroy(this)) {
            return
        }
        val view: View =
                View.inflate(this, R.layout.dialog_wx_authorize_failure, null)
        // The confirm id is taken from com.melberix.live.R, not from this module's R.
        val tvConfirm: TextView = view.findViewById(com.melberix.live.R.id.tv_confirm)
        val dialog = Dialog(this)
        dialog.setContentView(view)
        dialog.setDialogWindow(this, 0.5f)
        tvConfirm.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    fun showSwitchVxCodeRefreshDialog() {
        // Back presses and outside touches do not close this popup. The lambda given to
        // ForceRefreshCodePop restarts login through requestVxCodeLogin.
        CvPopup.with(this)
            .config(
                PopupOptions()
                    .isDestroyOnDismiss(true)
                    .isViewMode(true)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .setOnDismissCallback {

                    }
            )
            .asCustom(ForceRefreshCodePop(this) {
                requestVxCodeLogin()
            })
            .show()
    }

    /**
     * Shared by both flows to show byte-array codes. A null view skips the load, and runCatching
     * swallows Glide errors.
     */
    fun loadWechatCode(ivCode: ImageView?, bs: ByteArray) {
        ivCode?.apply {
            runCatching {
                Glide.with(this@PadLoginNewActivity)
                    .asBitmap()
                    .load(bs)
                    .into(ivCode)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the manager instance that served the V2 code request once this screen is
        // destroyed.
        OfficialAccountManager.getInstance().clear()
    }
}
