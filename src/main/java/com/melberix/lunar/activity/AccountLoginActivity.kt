/*
 * Shows an account-and-password login screen, picking a phone or pad layout, and submits the
 * trimmed credentials through MelbeRixAccount.loginByAccount. Every edit to either field runs
 * buttonControl, which rebuilds the Compose login button as enabled only while both fields hold
 * non-blank text. A click runs login, which first requires the policy checkbox (otherwise a popup
 * whose confirmation ticks it and calls login again) and a network connection. A success callback
 * continues to queryUserRoleAndCheckWxBindStatus, and a failure callback hides loading and shows a
 * message chosen by error code. EventBus events close the screen on LoginEvent and, through HomeEV
 * and isBackToForground, decide whether onResume hides the loading indicator.
 */
package com.melberix.lunar.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.dimensionResource
import androidx.core.content.ContextCompat

import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.account.bean.ProtocolsListResult
import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.core.PopupOptions

import com.melberix.compose.component.CommonButton
import com.melberix.compose.component.dimensionResourceToSp
import com.melberix.interact_video.utils.click
import com.melberix.live.R
import com.melberix.lunar.event.HomeEV
import com.melberix.lunar.event.LoginEvent
import com.melberix.lunar.listener.ITextChangelistener
import com.melberix.lunar.pop.PrivacyPolicyAgreementPop
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.ToastUtil
import com.melberix.lunar.util.input.InputUtils
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.sensors.SensorsTimerReport
import com.melberix.lunar.util.toastError
import com.melberix.lunar.view.FontTextInputLayout
import com.melberix.lunar.view.FontTextView
import com.melberix.utils.util.isPadDevice
import com.prinetia.xzz.utils.NetworkHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class AccountLoginActivity: BaseEditActivity() {
    /**
     * Publicly readable but set only here; its selected state is kept equal to hasAgree by the
     * checkbox click handler and the policy popup.
     */
    var cb_agree: ImageView? = null
        private set
    private var isFinished = false
    /**
     * Gate checked first in login; false at creation, so the first login attempt shows the policy
     * popup unless the checkbox was ticked.
     */
    private var hasAgree = false
    private var mEtUsesrname: FontTextInputLayout? = null
    private var mEtPassword: FontTextInputLayout? = null
    private var mBLogin: ComposeView? = null
    private var tv_private: FontTextView? = null
    private var tv_quick_login: FontTextView? = null
    /**
     * Starts true, so the resume that follows onCreate only clears it; every later resume hides
     * loading unless a HomeEV has set it back to true.
     */
    private var isBackToForground = true
    override fun viewName(): String {
        return "账号登录页面"
    }

    override fun darkStatus(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(if (isPadDevice()) R.layout.activity_account_login_pad else R.layout.activity_account_login)
        outsideHideKeyboard(R.id.content_ll, listOf(R.id.et_usesrname, R.id.et_password))
        initView()
        initTextChange()
        initPrivateText()
        canNotCopyPaste(mEtPassword?.etContent)
        val uri: Uri? = uri
        // Uses the literal text "null" when there is no uri or the uri has no fragment.
        val sourceFrom = uri?.fragment ?: "null"
        CmHelper.sendLoginPageVisit(this, sourceFrom, 4, false)
    }

    /**
     * Gates run in order: agreement, then connectivity; only after both pass are the click
     * reported, loading shown and the request timer started.
     */
    fun login(view: View) {
        if (!hasAgree) {
            showPolicyAgreeDialog(view)
            return
        }
        if (!NetworkHelper.isConnect(this)) {
            ToastUtil.showNetErrorToast(this)
            return
        }
        SensorsCustomReport.loginButtonClick()
        // Field text is trimmed before it is sent, so surrounding spaces never reach the server; a
        // missing field yields null.
        val name: String? = mEtUsesrname?.text?.trim()?.toString()
        val password: String? = mEtPassword?.text?.trim()?.toString()
        showLoading("正在登录...", ScreenUtils.isPad(this))
        SensorsTimerReport.trackNetLoadStart("login")
        MelbeRixAccount.loginByAccount(this, name, password, {
            SensorsTimerReport.trackNetLoadFinish(
                "login",
                extraParams = hashMapOf(
                    Pair("status", "success"),
                    Pair("login_type", "account")))
            CmHelper.sendLoginEvent(this@AccountLoginActivity, "4", false)
            // Loading is not hidden on success; it stays up while the follow-up query runs, until
            // onResume or finish removes it.
            queryUserRoleAndCheckWxBindStatus()
        }) { errorCode, errorMsg ->
            SensorsTimerReport.trackNetLoadFinish(
                "login",
                extraParams = hashMapOf(Pair("status", "fail"), Pair("error_msg", errorMsg ?: ""), Pair("login_type", "account")))
            hideLoading()
            // Two error codes get dedicated messages; any other code gets a generic toast.
            when (errorCode) {
                "AC3_2" -> showErrorWarn(getString(R.string.access_token_missing))
                "AC3_77" ->{
                    setError("您已超过登录设备数，请用已登录设备上课或解绑其他设备")
                }else -> {
                toastError("登录失败 请重试")
            }
        }
        }
    }

    /**
     * The popup cannot be closed by back or an outside touch; its confirm callback ticks the
     * checkbox, sets hasAgree and re-enters login with the same view, and because hasAgree is now
     * true the agreement gate passes rather than looping.
     */
    fun showPolicyAgreeDialog(view: View) {
        CvPopup.with(view.context).config(
            PopupOptions().isDestroyOnDismiss(true).isViewMode(true).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .setOnDismissCallback { }).asCustom(PrivacyPolicyAgreementPop(view.context, {
                cb_agree?.setSelected(true)
                this.hasAgree = true
                login(view)
        })).show()
    }

    fun findPassword(view: View) {
        FindPasswordActivity.startActivity(
            uri, this
        )
    }

    override fun onDestroy() {
        isFinished = true
        MelbeRixAccount.onDestroy()
        super.onDestroy()
    }

    override fun initView() {
        super.initView()
        mEtUsesrname = findViewById<FontTextInputLayout>(R.id.et_usesrname)
        tv_quick_login = findViewById<FontTextView>(R.id.tv_quick_login)
        mEtPassword = findViewById<FontTextInputLayout>(R.id.et_password)
        mBLogin = findViewById<ComposeView>(R.id.b_login)
        // The button starts disabled; buttonControl enables it once both fields have content.
        updateLoginButton(false)
        findViewById<View>(R.id.iv_close)?.setOnClickListener {
            onBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        mEtUsesrname?.etContent?.requestFocus()
        mEtUsesrname?.etContent?.let {
            // Posting delays opening the keyboard until the focused field has been laid out.
            it.post { openSoftInput(it) }
        }
        cb_agree = findViewById<ImageView>(R.id.cb_agree)
        tv_private = findViewById<FontTextView>(R.id.tv_private)
        cb_agree?.setSelected(hasAgree)
        // A tap flips the checkbox, copies its state into hasAgree and rebuilds the button through
        // buttonControl.
        cb_agree?.click {
            it.setSelected(!it.isSelected)
            hasAgree = it.isSelected
            buttonControl()
        }
        llWarnNotification = findViewById<LinearLayout>(R.id.ll_warn_notification)
        txtWarnContent = findViewById<TextView>(R.id.txt_warn_content)
        mEtPassword?.let { editText ->
            InputUtils.handleFocusInAndroidN(editText)
        }
    }

    /**
     * Each call replaces the ComposeView content with a button built for the given enabled flag.
     */
    fun updateLoginButton(enable: Boolean) {
        mBLogin?.setContent {
            val lastTimeClicked = remember { mutableLongStateOf(0L) }
            CommonButton(
                text = getString(R.string.fp_login_button_text),
                textSize = dimensionResourceToSp(if (isPadDevice()) R.dimen.pad_dp_20 else R.dimen.dp_18),
                RoundedCornerShape(
                    dimensionResource(if (isPadDevice()) R.dimen.pad_dp_6 else R.dimen.dp_6),
                    dimensionResource(if (isPadDevice()) R.dimen.pad_dp_24 else R.dimen.dp_24),
                    dimensionResource(if (!isPadDevice()) R.dimen.dp_24 else R.dimen.pad_dp_24),
                    dimensionResource(if (!isPadDevice()) R.dimen.dp_6 else R.dimen.pad_dp_6)
                ),
                {
                    // Ignore clicks that follow the previous one within 350 ms
                    val now = SystemClock.elapsedRealtime()
                    // Example: after a click at 10000 ms, a click at 10200 ms gives 200, which is
                    // not above 350, so it is ignored; the very first click compares against 0 and
                    // passes.
                    if (now - lastTimeClicked.longValue > 350L || now - lastTimeClicked.longValue < 0L) {
                        // The ComposeView itself is passed as the view whose context login uses
                        // for the policy popup.
                        mBLogin?.let { login(it) }
                        lastTimeClicked.longValue = now
                    }
                },
                enabled = enable,
            )
        }
    }

    /**
     * Builds the agreement line by appending spans in order: a grey lead-in, up to three protocol
     * names in 《》 brackets, then an invisible trailing space; long presses are consumed by
     * returning true.
     */
    fun initPrivateText() {
        tv_private?.setOnLongClickListener{true}
        tv_private?.let { textView ->
            val secondPart = SpannableString("阅读并同意")
            // The span covers characters 0 to 5, which is the whole five-character lead-in.
            secondPart.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this, cn.melberix.mediaplayer.R.color.color_93989d)),
                0,
                5,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            textView.append(secondPart)
        }
        // Position decides the span type: index 0 gets UserAgreementSpan, 1 PrivateAgreementSpan,
        // 2 ChildPrivateAgreementSpan; with an empty list only the lead-in and the trailing space
        // appear.
        val protocolsItemInfo: List<ProtocolsListResult.ProtocolsItemInfo> = MelbeRixHelper.protocolInfos
        if (protocolsItemInfo.isNotEmpty()) {
            val userProtocol = protocolsItemInfo[0]
            // A null protocolName is concatenated as the text "null", giving 《null》.
            val protocolName = "《" + userProtocol.protocolName + "》"
            val userAgreementUrl = userProtocol.protocolAddress
            tv_private?.let { textView ->
                val text = SpannableString(protocolName)
                text.setSpan(
                    UserAgreementSpan(userAgreementUrl, this),
                    0,
                    protocolName.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                textView.append(text)
            }
        }
        if (protocolsItemInfo.size > 1) {
            val privateProtocol = protocolsItemInfo[1]
             val protocolName = "《" + privateProtocol.protocolName + "》"
            val privateAgreementUrl = privateProtocol.protocolAddress
            tv_private?.let { textView ->
                val text = SpannableString(protocolName)
                text.setSpan(
                    PrivateAgreementSpan(privateAgreementUrl, this),
                    0,
                    protocolName.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                textView.append(text)
            }
            tv_private?.movementMethod = LinkMovementMethod.getInstance()
        }
        if (protocolsItemInfo.size > 2) {
            val protocol = protocolsItemInfo[2]
            val protocolName = "《" + protocol.protocolName + "》"
            val protocolUrl = protocol.protocolAddress
            tv_private?.let { textView ->
                val text = SpannableString(protocolName)
                text.setSpan(
                    ChildPrivateAgreementSpan(protocolUrl, this),
                    0,
                    protocolName.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                textView.append(text)
            }
            tv_private?.movementMethod = LinkMovementMethod.getInstance()
        }
        // The space is drawn in transparent text and background, and its click is only reported to
        // analytics.
        tv_private?.let { textView ->
            val spaceSpan = SpannableString(" ")
            spaceSpan.setSpan( object : ClickableSpan() {
                override fun onClick(view: View) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
                override fun updateDrawState(ds: TextPaint) {
                    ds.setColor(ContextCompat.getColor(this@AccountLoginActivity, R.color.transparent))
                    ds.bgColor = ContextCompat.getColor(this@AccountLoginActivity, R.color.transparent)
                }
            }, 0, 1,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            textView.append(spaceSpan)
        }
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        tv_private?.let { textView ->
            textView.movementMethod = LinkMovementMethod.getInstance()
        }
    }



    /**
     * Example: a username of "  " trims to empty, so hasAll is false and the button is disabled; a
     * missing field also counts as empty.
     */
    fun buttonControl() {
        val hasAll = ((mEtUsesrname?.text?.trim()?.isNotEmpty() == true) &&
                (mEtPassword?.text?.trim()?.isNotEmpty() ==
                        true))
        updateLoginButton(hasAll)
    }

    /**
     * Username edits also hide a visible error warning; password edits only refresh the button.
     */
    fun initTextChange() {
        mEtUsesrname?.addChangeListener(object : ITextChangelistener{
            override fun afterText(editable: Editable?) {
                buttonControl()
                if (isErrorWarnShow() ){
                    hideErrorWarn()
                } 
            }

        })
        mEtPassword?.addChangeListener(object : ITextChangelistener{
            override fun afterText(editable: Editable?) {
                buttonControl()
            }

        })
    }

    override fun onResume() {
        super.onResume()
        // A resume caused by the app returning to the foreground keeps the loading state
        if (isBackToForground) {
            isBackToForground = false
        } else {
           hideLoading()
        }
    }

    /**
     * Records whether the app came to the foreground, which onResume then consumes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onHomeEV(homeEV: HomeEV){
        isBackToForground = homeEV.isForeground
    }

     /**
      * Any LoginEvent closes this screen.
      */
     @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onLogin(login: LoginEvent){
        finish()
    }

    companion object {
        /**
         * Does nothing when context is null or intent is null; otherwise retargets the given
         * intent, keeping its extras, to the pad or phone login activity and starts it.
         */
        fun startAccountActivity(intent: Intent?, context: Context?) {
            if(context == null) return
            intent?.setClass(context,
                if (context.isPadDevice()) PadAccountLoginActivity::class.java
                else AccountLoginActivity::class.java
            )?.let {
                context.startActivity(it)
            }
        }
    }
}
