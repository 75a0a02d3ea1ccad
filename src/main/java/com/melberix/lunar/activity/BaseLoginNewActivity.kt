/*
 * Runs a two-stage phone login screen. The first press of the Compose button asks the account SDK
 * for an SMS code. Once a code has been sent, the code field appears and the same button sends
 * phone plus code. Text watchers on both fields call buttonControl, which redraws the button from
 * hideCapture and the field lengths. The WeChat and QR-scan entries, and the button, pass through
 * the agreement gate: if hasAgree is false, a policy popup sets it and then runs the chosen
 * action. Successful logins go on to queryUserRole or queryUserRoleAndCheckWxBindStatus, and any
 * LoginEvent finishes the activity.
 */
package com.melberix.lunar.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.dimensionResource
import androidx.core.content.ContextCompat

import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.account.bean.WechatLoginResultVO
import cn.melberix.android.account.bean.UserInfoVO
import cn.melberix.android.account.util.PlatformConfig
import cn.melberix.android.account.listener.NetSuccessResultListener
import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.core.PopupOptions
import cn.melberix.ui.web.MelberixWebConfig

import com.melberix.compose.component.CommonButton
import com.melberix.compose.component.dimensionResourceToSp
import com.melberix.live.R as LiveR
import com.melberix.lunar.R
import com.melberix.lunar.checkForceLogin
import com.melberix.lunar.checkNeedLogin
import com.melberix.lunar.goWeb
import com.melberix.lunar.isLoginAction
import com.melberix.lunar.routerImmediate
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.componentbase.tools.margin
import com.melberix.lunar.dialog.CustomDialogTypeOne
import com.melberix.lunar.event.HomeEV
import com.melberix.lunar.event.LoginEvent
import com.melberix.lunar.http.HttpCode
import com.melberix.lunar.listener.ITextChangelistener
import com.melberix.lunar.pop.PrivacyPolicyAgreementPop
import com.melberix.lunar.pop.QrcodeCenterPop
import com.melberix.lunar.pop.QrcodeCenterUninstallPop
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.NetUtils
import com.melberix.lunar.util.StringUtil
import com.melberix.lunar.util.ToastUtil
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.isDestroy
import com.melberix.lunar.util.setDialogWindow
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastSuccess
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.sensors.SensorsTimerReport
import com.melberix.lunar.view.FontTexCaptureLayout
import com.melberix.lunar.view.FontTextInputLayout
import com.melberix.lunar.view.FontTextView
import com.melberix.utils.util.isPadDevice
import com.prinetia.xzz.utils.NetworkHelper
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.enums.PopupAnimation

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 登录页面
 */
@Suppress("ComplexMethod", "ComplexCondition", "LargeClass")
abstract class BaseLoginNewActivity : BaseEditActivity() {
    /**
     * Read from the "template_type" extra in doInit; only the value 2 changes behaviour, by
     * showing the error dialog at start.
     */
    private var type: Int = 0
    /**
     * Message for that start-up dialog; when the extra is missing or empty, the default settings
     * message is shown instead.
     */
    private var errorString: String = ""
    /**
     * Kept as a field so onDestroy can dismiss it if it is still showing.
     */
    private var customDialogTypeOne: CustomDialogTypeOne? = null
    /**
     * Mirrors the selected state of cb_agree; it is set by the checkbox or by the policy popup and
     * read by checkHasAgree and login.
     */
    private var hasAgree = false
    /**
     * These view fields are filled in initView and every use goes through a safe call, so a layout
     * without one of the ids just skips that feature.
     */
    var cb_agree: ImageView? = null
    var til_phone: FontTextInputLayout? = null
    var til_capture: FontTexCaptureLayout? = null
    var tv_login: ComposeView? = null
    var tv_private: FontTextView? = null
    var view_wx_bg: ImageView? = null
    var iv_scan: ImageView? = null
    var iv_account: ImageView? = null
    var iv_arrow_right: ImageView? = null
    /**
     * Set from the WeChat result only when the account already exists.
     */
    var mUserInfoVO: UserInfoVO? = null

    /**
     * Set in onDestroy and checked by the delayed WeChat callback, so no role query runs after the
     * screen is gone.
     */
    var isFinished = false
    /**
     * Starts true so the first onResume after creation keeps any loading indicator; after that,
     * onHomeEV sets it.
     */
    private var isBackToForground = true

    /**
     * 为true时验证码输入框尚未显示，按钮用于获取验证码
     * */
    private var hideCapture = true
    /**
     * Inflated in onCreate before any view lookup, so subclasses must give a layout containing the
     * ids used in initView.
     */
    abstract val layoutId: Int

    override fun viewName(): String {
        return getString(R.string.melberix_cms_setting_login_title)
    }

    /**
     * The order matters: the layout must be set before doInit and initView look up ids, and
     * initView must fill the fields before initListener attaches to them. When the uri has no
     * fragment, the page name is the literal string "null".
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        doInit()
        initView()
        initListener()
        val uri = uri
        val pageName = uri?.fragment ?: "null"
        CmHelper.sendLoginPageVisit(this, pageName, 1, !LoginNewActivity.isFromOneKeyLogin)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 交给账号SDK处理
        if (requestCode == 10102 ||
            requestCode == 11101
        ) {
            MelbeRixAccount.onActivityResult(requestCode, resultCode, data)
        }
        if (requestCode == 99) {
            finish()
        }
    }

    override fun onDestroy() {
        // Set first so a pending postDelayed callback from the WeChat path returns early.
        isFinished = true
        EventBus.getDefault().unregister(this)
        // Hides the loading overlay and dismisses the start-up dialog so neither outlives the
        // activity window.
        hideLoading()
        customDialogTypeOne?.dismiss()
        super.onDestroy()
    }

    /**
     * Reads the template extras and shows the one-button dialog when type is 2. It then registers
     * the container and three ids with outsideHideKeyboard.
     */
    fun doInit() {
        type = intent.getIntExtra("template_type", 0)
        errorString = intent.getStringExtra("errorString") ?: ""
        if (type == 2) {
            customDialogTypeOne = CustomDialogTypeOne(this)
                .setRightTextVisible(false)
                .titleStr("")
                .contentStr(errorString.ifEmpty { getString(R.string.melberix_cms_setting_message) })
                .leftBtnStr(getString(R.string.melberix_cms_setting_ensure))
            customDialogTypeOne?.show()
        }
        val viewIds = listOf(R.id.login_root, R.id.til_phone, R.id.til_capture)
        outsideHideKeyboard(R.id.login_container, viewIds)
    }

    override fun onBackPressed() {
        val uri = uri
        // Example: a uri that needs login, is not a forced login and is not itself a login action
        // makes back route to that uri, and the normal back runs in routerImmediate's callback;
        // any other case, including a null uri, is a plain back.
        if (uri != null && checkNeedLogin(uri) && !checkForceLogin(uri) && !isLoginAction(uri)) {
            routerImmediate(this, uri) {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Also fills the inherited llWarnNotification and txtWarnContent. handleFocusInAndroidN comes
     * last because its listeners use both input fields.
     */
    override fun initView() {
        super.initView()
        cb_agree = findViewById(R.id.cb_agree)
        til_phone = findViewById(R.id.til_phone)
        til_capture = findViewById(R.id.til_capture)
        tv_login = findViewById(R.id.tv_login)
        view_wx_bg = findViewById(R.id.view_wx_bg)
        iv_scan = findViewById(R.id.iv_scan)
        iv_account = findViewById(R.id.iv_account)
        iv_arrow_right = findViewById(LiveR.id.iv_arrow_right)
        tv_private = findViewById(R.id.tv_private)
        llWarnNotification = findViewById(R.id.ll_warn_notification)
        txtWarnContent = findViewById(R.id.txt_warn_content)
        handleFocusInAndroidN()
    }

    /**
     * 处理手机与验证码输入框对焦冲突问题
     */
    fun handleFocusInAndroidN() {
        // Only API 25 and below get these listeners; newer versions return at once and keep the
        // default IME handling.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) return
        // NEXT or DONE on the code field clears its focus and returns true to consume the action;
        // any other action returns false, so default handling runs.
        til_capture?.setOnEditorActionListener { _, actionID, _ ->
            var hideKeyboard = false
            when (actionID) {
                EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_DONE -> {
                    til_capture?.clearFocus()
                    hideKeyboard = true
                }
            }
            hideKeyboard
        }
        // NEXT on the phone field moves focus to the code field only while it is visible, but it
        // is consumed in both cases.
        til_phone?.setOnEditorActionListener { _, actionID, _ ->
            var isLeaveFocus = false
            if (actionID == EditorInfo.IME_ACTION_NEXT) {
                if (til_capture?.visibility == View.VISIBLE) til_capture?.requestFocus()
                isLeaveFocus = true
            }
            isLeaveFocus
        }
    }

    /**
     * Wires the checkbox, the two text watchers, the get-code link and the three alternative login
     * entries, then draws the button disabled.
     */
    open fun initListener() {
        cb_agree?.isSelected = hasAgree
        cb_agree?.click {
            // Toggling updates hasAgree before buttonControl and the subclass hook run, so both
            // see the new state.
            it.isSelected = !it.isSelected
            hasAgree = it.isSelected
            buttonControl()
            onTermsAcceptClicked(it.isSelected)
        }

        til_phone?.addChangeListener(
            object : ITextChangelistener {
                override fun afterText(p0: Editable?) {
                    // Each phone edit re-checks the 11-character rule for the get-code link and
                    // for the main button.
                    getCodeControl()
                    buttonControl()
                }
            }
        )

        til_capture?.addChangeListener(
            object : ITextChangelistener {
                override fun afterText(p0: Editable?) {
                    buttonControl()
                }
            }
        )
        til_capture?.addCaptureChangeListener(
            object : FontTexCaptureLayout.ICaptureChangelistener {
                // The get-code link inside the code field calls the same request as the
                // first-stage button, so it can also resend a code.
                override fun onClickGetCode() {
                    requestCapture()
                }
            }
        )
        initPrivateText()
        view_wx_bg?.setOnClickListener {
            // Local function so the agreed and not-yet-agreed branches run the same steps. The
            // click is reported before the network check, and loading is shown only once the
            // request is really sent.
            fun loginByVx() {
                SensorsCustomReport.loginButtonClick()
                val uri = uri
                val pageName = uri?.fragment ?: "null"
                CmHelper.sendOtherLoginClick(this, pageName, 2)
                if (!NetworkHelper.isConnect(this)) {
                    ToastUtil.showNetErrorToast(this)
                    return
                }
                showLoading()
                MelbeRixAccount.loginByWeChat(
                    this,
                    MelbeRixHelper.agreementIds,
                    NetSuccessResultListener<WechatLoginResultVO> { result ->
                        handWxLoginResult(result, "2", "wechat")
                    },
                    { code: String?, _: String? -> handWxLoginError(code) }
                )
            }
            // Without agreement, the popup runs loginByVx only after the user accepts, and it also
            // ticks the checkbox.
            if (!checkHasAgree()) {
                showPolicyAgreeDialog(it.context) {
                    loginByVx()
                }
            } else {
                loginByVx()
            }
        }
        // Checks the network, reports the click, then hands the current intent to
        // AccountLoginActivity; no agreement gate comes before it.
        iv_account?.setOnClickListener {
            // 判断是否有网络（有网络就跳转登录页）
            if (!NetUtils.isNetworkAvailable(this)) {
                toastError(getString(R.string.melberix_cms_setting_login_network_tip))
                return@setOnClickListener
            }
            val uri = uri
            val pageName = uri?.fragment ?: "null"
            CmHelper.sendOtherLoginClick(this, pageName, 4)
            AccountLoginActivity.startAccountActivity(intent, this) // 账号登录
        }
        // 扫码登录
        iv_scan?.setOnClickListener {
            // Opens the QR popup. Its first callback triggers this screen's back handling, and its
            // second passes the scan result to queryUserRole.
            fun loginByScan() {
                val uri = uri
                val pageName = uri?.fragment ?: "null"
                CmHelper.sendOtherLoginClick(this, pageName, 6)
                if (!NetworkHelper.isConnect(this)) {
                    ToastUtil.showNetErrorToast(this)
                } else {
                    XPopup.Builder(this)
                        .popupAnimation(PopupAnimation.NoAnimation)
                        .asCustom(
                            QrcodeCenterPop(
                                this,
                                uri,
                                { onBackPressed() },
                                {
                                    queryUserRole(it)
                                }
                            )
                        )
                        .show()
                }
            }
            if (!checkHasAgree()) {
                showPolicyAgreeDialog(it.context) {
                    loginByScan()
                }
            } else {
                loginByScan()
            }
        }
        // The button starts disabled with an empty title until a field change calls buttonControl.
        updateLoginButton(false)
        // Posted so the focus is cleared after the view is laid out, leaving the phone field
        // unfocused when the screen opens.
        til_phone?.post { til_phone?.etContent?.clearFocus() }
    }

    // 显示短信验证界面
    fun showCapture() {
        til_capture?.visibility = View.VISIBLE
        iv_arrow_right?.visibility = View.GONE
        updateLoginButton(false, "登录")
        tv_login?.let {
            val params = it.layoutParams
            if (isPadDevice()) {
                params.width = dimen(LiveR.dimen.pad_dp_316)
            } else {
                params.width = 0
            }
            it.layoutParams = params
            it.margin(
                topMargin =
                if (isPadDevice()) {
                    dimen(LiveR.dimen.pad_dp_64)
                } else {
                    dimen(LiveR.dimen.dp_56)
                }
            )
        }
    }

    /**
     * Always hides the loading overlay first. Codes other than the two handled below get a generic
     * retry toast.
     */
    open fun handWxLoginError(code: String?) {
        hideLoading()
        if ("800034" == code) {
            // 因微信未安装产生的验证码失败弹窗
            showWxOpenFailureDialog()
        } else if ("AC3_77" == code) {
            toastError("您已超过登录设备数，请用已登录设备上课或解绑其他设备")
        } else {
            toastError("登录失败 请重试")
        }
    }

    /**
     * An existing account stores user_info and waits 100 ms before the role query. That query is
     * skipped if loginFail clears a missing cache or the activity has finished. Any other result,
     * including a null info, goes to BindPhoneActivity with "THIRD_PARTY".
     */
    open fun handWxLoginResult(info: WechatLoginResultVO?, type: String, from: String) {
        if (info?.existed == true) {
            mUserInfoVO = info.user_info
            view_wx_bg?.postDelayed(
                {
                    if (loginFail()) return@postDelayed
                    if (isFinished) return@postDelayed
                    queryUserRole(info)
                },
                100
            )
            // existed is true in this branch, so the third argument is always false here.
            CmHelper.sendLoginEvent(this, type, !(info.existed ?: false))
        } else {
            // 未注册，跳转绑定手机号
            BindPhoneActivity.start(this, info, "THIRD_PARTY", uri, from)
        }
    }

    /**
     * Trims the phone number, then stops with a toast if there is no network or the number fails
     * StringUtil.isPhoneNum; either check happens before any loading is shown.
     */
    fun requestCapture() {
        val phoneNum = til_phone?.text?.trim()
        if (!NetworkHelper.isConnect(this)) {
            ToastUtil.showNetErrorToast(this)
            return
        }
        if (!StringUtil.isPhoneNum(phoneNum)) {
            toastError(getString(R.string.melberix_cms_login_toast_phone_error))
            return
        }
        val hintTip = getString(R.string.melberix_cms_setting_verificationcode_tip)
        showLoading(hintTip)
        MelbeRixAccount.getSilentLoginCapcha(
            this,
            phoneNum,
            {
                hideLoading()
                // The overlay is hidden before the destroy check, so the callback works even after
                // the screen has closed.
                if (isDestroy(this@BaseLoginNewActivity)) return@getSilentLoginCapcha
                til_capture?.startCountDown()
                // Only the first successful send switches to stage two; later sends just restart
                // the countdown.
                if (hideCapture) {
                    hideCapture = false
                    buttonControl()
                    showCapture()
                }
                toastSuccess(R.string.melberix_cms_setting_verificationcode_success)
            },
            { errorCode, _ ->
                hideLoading()
                if (isDestroy(this@BaseLoginNewActivity)) return@getSilentLoginCapcha
                // These two codes show the text stored in HttpCode.maps, or an empty string if the
                // key is missing; all other failures get the generic failure message.
                if (errorCode == "AC3_48") {
                    val s = HttpCode.maps["AC3_48"] as String? ?: ""
                    toastError(s)
                } else if (errorCode == "AC3_23") {
                    val s = HttpCode.maps["AC3_23"] as String? ?: ""
                    toastError(s)
                } else {
                    toastError(getString(R.string.melberix_cms_setting_verificationcode_failure))
                }
            }
        )
    }

    // 用户协议
    fun initPrivateText() {
        // Returning true consumes the long press, so it does not start selection on the linked
        // text.
        tv_private?.setOnLongClickListener {
            return@setOnLongClickListener true
        }
        tv_private?.let {
            val str = SpannableString("阅读并同意")
            // The range 0 to 5 covers exactly the five characters of the prefix.
            str.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        this,
                        cn.melberix.mediaplayer.R.color.color_93989d
                    )
                ),
                0,
                5,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            it.append(str)
        }
        val protocolInfos = MelbeRixHelper.protocolInfos
        // Example: with entries A and B, the text becomes the prefix, then 《A》《B》, then a space.
        // Entries beyond the third are never shown.
        if (protocolInfos.isNotEmpty()) {
            val protocolInfo = protocolInfos[0]
            val protocolName = "《" + protocolInfo.protocolName + "》"
            val userAgreementUrl = protocolInfo.protocolAddress
            tv_private?.let {
                val clickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        goWeb(widget.context, userAgreementUrl)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ContextCompat.getColor(this@BaseLoginNewActivity, LiveR.color.color_1C1E20)
                    }
                }
                val str2 = SpannableString(protocolName)
                str2.setSpan(clickableSpan, 0, protocolName.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                it.append(str2)
            }
        }

        // 第二个声明
        if (protocolInfos.size > 1) {
            val protocolInfo = protocolInfos[1]
            var protocolName = "《" + protocolInfo.protocolName + "》"
            val privateAgreementUrl = protocolInfo.protocolAddress
            tv_private?.let {
                val clickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        goWeb(widget.context, privateAgreementUrl)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ContextCompat.getColor(this@BaseLoginNewActivity, LiveR.color.color_1C1E20)
                    }
                }
                val str2 = SpannableString(protocolName)
                str2.setSpan(clickableSpan, 0, protocolName.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                it.append(str2)
            }
            tv_private?.movementMethod = LinkMovementMethod.getInstance()
        }
        if (protocolInfos.size > 2) {
            val protocolInfo = protocolInfos[2]
            var protocolName = "《" + protocolInfo.protocolName + "》"
            val childPrivateAgreementUrl = protocolInfo.protocolAddress
            tv_private?.let {
                val clickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        goWeb(widget.context, childPrivateAgreementUrl)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ContextCompat.getColor(this@BaseLoginNewActivity, LiveR.color.color_1C1E20)
                    }
                }
                val str2 = SpannableString(protocolName)
                str2.setSpan(clickableSpan, 0, protocolName.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                it.append(str2)
            }
            tv_private?.movementMethod = LinkMovementMethod.getInstance()
        }

        // 占位符
        tv_private?.let {
            val singleSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(this@BaseLoginNewActivity, R.color.color_transparent)
                    ds.bgColor = ContextCompat.getColor(this@BaseLoginNewActivity, R.color.color_transparent)
                }
            }
            val str3 = SpannableString(" ")
            str3.setSpan(singleSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            it.append(str3)
        }

        // Set unconditionally so the links also work with zero or one agreement, where the earlier
        // assignments do not run.
        tv_private?.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onResume() {
        super.onResume()
        // 如果不是从后台回到前台的时候
        if (!isBackToForground) {
            hideLoading()
        }
        isBackToForground = false
    }

    /**
     * Delivered on the main thread; it records whether the app came back to the foreground, which
     * the next onResume reads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeEV(homeEV: HomeEV) {
        isBackToForground = homeEV.isForeground
    }

    /**
     * Any login event closes this screen, whatever it contains.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(it: LoginEvent) {
        finish()
    }

    /**
     * No-argument version used by the WeChat path; it shows the submit tip through the base
     * overload.
     */
    open fun showLoading() {
        val hintTip = getString(R.string.melberix_cms_setting_submit_tip)
        showLoading(hintTip)
    }

    // 显示微信未安装弹窗
    open fun showWxOpenFailureDialog() {
        if (isDestroy(this)) return
        if (isPadDevice(this)) {
            XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(
                    QrcodeCenterUninstallPop(
                        this,
                        uri,
                        { onBackPressed() },
                        {
                            queryUserRole(it)
                        }
                    )
                )
                .show()
        } else {
            val view = View.inflate(this, R.layout.lunar_dialog_vx_uninstall, null)
            val dialog = Dialog(this)
            dialog.setContentView(view)
            dialog.setDialogWindow(dialog.context)
            view.findViewById<TextView>(LiveR.id.tv_confirm).setOnClickListener {
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    /**
     * Returns true when no user info is cached after login. In that case it shows a toast, logs
     * out (ignoring both results), clears PlatformConfig and the web cookies, and the caller skips
     * the role query.
     */
    open fun loginFail(): Boolean {
        if (MelbeRixHelper.cachedUserInfo == null) {
            val message = getString(R.string.melberix_cms_login_cache_failed)
            ToastUtil.showCenterShortToast(this, message)
            MelbeRixAccount.logout({}, { _: String?, _: String? -> })
            PlatformConfig.clear()
            clearWebCookies()
            return true
        }
        return false
    }

    private fun clearWebCookies() {
        MelberixWebConfig.clearCookies(null)
    }

    /**
     * The get-code link is enabled only when the trimmed phone number has exactly 11 characters.
     */
    fun getCodeControl() {
        til_capture?.setOutClickStatus(til_phone?.text?.trim()?.length == 11)
    }

    // 按钮状态
    fun buttonControl() {
        var isCanClick = false
        if (hideCapture) {
            val phone = til_phone?.text?.trim()
            isCanClick = phone?.length == 11
            updateLoginButton(isCanClick)
        } else {
            val phone = til_phone?.text?.trim()
            isCanClick = phone?.length == 11
            val capture = til_capture?.text?.length == 6
            isCanClick = isCanClick && capture
            updateLoginButton(isCanClick, "登录")
        }
    }

    /**
     * The listed account codes go to setError with local or mapped text; "800003" and unknown
     * codes are shown as toasts, and unknown codes use the server message.
     */
    fun showErrorToast(errorCode: String, errorMsg: String) {
        when (errorCode) {
            "800003" ->
                toastError(getString(R.string.melberix_cms_setting_toast_failure))

            "AC3_1" -> {
                val string = getString(R.string.melberix_cms_login_bing_phone_error)
                setError(string)
            }
            "AC3_23" -> {
                val string = getString(R.string.melberix_cms_login_params_error)
                setError(string)
            }
            "AC3_48" -> {
                val s = HttpCode.maps["AC3_48"] as String? ?: ""
                setError(s)
            }

            "AC3_77" ->
                setError("登录设备超限，请使用已登录设备或联系老师解绑其他设备")

            else -> {
                toastError(errorMsg)
            }
        }
    }

    /**
     * Checks the network, then agreement, before any loading. Without agreement it shows the tip
     * string followed by all agreement names joined with no separator, for example names A and B
     * give the tip followed by "AB".
     */
    fun login() {
        if (!NetworkHelper.isConnect(this)) {
            ToastUtil.showNetErrorToast(this)
            return
        }
        if (!hasAgree) {
            val stringBuffer = StringBuilder()
            val agreementNames = MelbeRixHelper.getAgreementNames()
            for (agreementName in agreementNames) {
                stringBuffer.append(agreementName)
            }
            val hintTip = getString(R.string.melberix_cms_setting_tip) + stringBuffer
            toastError(hintTip)
            return
        }
        SensorsCustomReport.loginButtonClick()
        // Starts the "login" timer that both result callbacks close with a status.
        SensorsTimerReport.trackNetLoadStart("login")
        val hintTip = getString(R.string.melberix_cms_login_loading)
        showLoading(hintTip)

        val phone = til_phone?.text?.trim()
        val captcha = til_capture?.text?.trim()
        val pageName = getString(R.string.melberix_cms_setting_login_title)
        val eventName = getString(R.string.melberix_cms_login_click_login)
        CmHelper.sendClickEvent(this, pageName, eventName)
        MelbeRixAccount.silentLogin(
            phone,
            captcha,
            MelbeRixHelper.agreementIds,
            {
                // The timer is finished before the destroy check, so the timing is recorded even
                // if the screen has closed; the loading overlay stays up while the role query
                // runs.
                SensorsTimerReport.trackNetLoadFinish("login", extraParams = hashMapOf("status" to "success", "login_type" to "phone"))
                if (isDestroy(this)) return@silentLogin
                CmHelper.sendLoginEvent(this, "1", it.isIs_first_login)
                queryUserRoleAndCheckWxBindStatus()
            },
            { code: String?, msg: String? ->
                SensorsTimerReport.trackNetLoadFinish("login", extraParams = hashMapOf("status" to "fail", "error_msg" to (msg ?: ""), "login_type" to "phone"))
                // On failure, code and message fall back to an empty code and the generic failure
                // text before they reach showErrorToast.
                if (isDestroy(this)) return@silentLogin
                showErrorToast(code ?: "", msg ?: getString(R.string.melberix_cms_setting_toast_failure))
                hideLoading()
            }
        )
    }

    /**
     * Gate used by the button and the alternative entries; subclasses may override it.
     */
    open fun checkHasAgree(): Boolean {
        return hasAgree
    }

    /**
     * The popup ignores back presses and outside touches. Its accept callback ticks the checkbox
     * and sets hasAgree before running the deferred action, which may be null.
     */
    fun showPolicyAgreeDialog(context: Context, function: (() -> Unit)?) {
        CvPopup.with(context)
            .config(
                PopupOptions()
                    .isDestroyOnDismiss(true)
                    .isViewMode(true)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .setOnDismissCallback { }
            )
            .asCustom(
                PrivacyPolicyAgreementPop(
                    context,
                    {
                        cb_agree?.isSelected = true
                        hasAgree = true
                        function?.invoke()
                    }
                )
            )
            .show()
    }

    /**
     * Each call replaces the whole Compose content. Start corners use 6 and end corners use 24,
     * with pad or phone dimensions chosen per value.
     */
    fun updateLoginButton(enabled: Boolean, title: String = "") {
        tv_login?.setContent {
            CommonButton(
                text = title,
                enabled = enabled,
                textSize =
                if (isPadDevice(this@BaseLoginNewActivity)) {
                    dimensionResourceToSp(LiveR.dimen.pad_dp_20)
                } else {
                    dimensionResourceToSp(LiveR.dimen.dp_18)
                },
                shape = RoundedCornerShape(
                    topStart =
                    dimensionResource(
                        if (isPadDevice(this@BaseLoginNewActivity)) LiveR.dimen.pad_dp_6 else LiveR.dimen.dp_6
                    ),
                    topEnd =
                    dimensionResource(
                        if (isPadDevice(this@BaseLoginNewActivity)) {
                            LiveR.dimen.pad_dp_24
                        } else {
                            LiveR.dimen.dp_24
                        }
                    ),
                    bottomEnd =
                    dimensionResource(
                        if (isPadDevice(this@BaseLoginNewActivity)) LiveR.dimen.pad_dp_24 else LiveR.dimen.dp_24
                    ),
                    bottomStart =
                    dimensionResource(
                        if (isPadDevice(this@BaseLoginNewActivity)) LiveR.dimen.pad_dp_6 else LiveR.dimen.dp_6
                    )
                ),
                onClick = {
                    fun goNext() {
                        // hideCapture is read at click time, so the same button requests a code in
                        // stage one and logs in once the code field is shown.
                        if (hideCapture) {
                            requestCapture()
                        } else {
                            login()
                        }
                    }
                    if (!checkHasAgree()) {
                        showPolicyAgreeDialog(this@BaseLoginNewActivity) {
                            goNext()
                        }
                    } else {
                        goNext()
                    }
                }
            )
        }
    }

    /**
     * No-op hook, called after each checkbox toggle with the new selected state.
     */
    open fun onTermsAcceptClicked(isAccepted: Boolean) {}
}
