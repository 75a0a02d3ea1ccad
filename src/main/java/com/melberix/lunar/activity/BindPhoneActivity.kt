/*
 * Runs the screen where a user binds a phone number, either to complete a third-party login or
 * when the source is router or information update. start() packs an optional third-party login
 * result, a source value, a routing uri and a login origin into the intent, and initData reads
 * them back when the activity is created. Typing in the two inputs drives getCodeControl and
 * buttonControl. The get-code tap goes to getCode and the bind button goes to login, and both
 * branch on source into MelbeRixAccount calls. Success either reports the login and queries the
 * user role, or notifies listeners, may route on, and finishes. Failures show a toast or the
 * bind-failed dialog.
 */
package com.melberix.lunar.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.dimensionResource

import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.account.bean.WechatLoginResultVO

import com.melberix.compose.component.CommonButton
import com.melberix.compose.component.dimensionResourceToSp
import com.melberix.live.R
import com.melberix.lunar.bean.BindingPhoneEV
import com.melberix.lunar.checkForceBind
import com.melberix.lunar.checkNeedBind
import com.melberix.lunar.dialog.pop.BindPhoneFailedDialogKt
import com.melberix.lunar.isBindAction
import com.melberix.lunar.isLoginAction
import com.melberix.lunar.listener.ITextChangelistener
import com.melberix.lunar.router.notifyLoginEvent
import com.melberix.lunar.routerImmediate
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.SettingConfigHelper
import com.melberix.lunar.util.StringUtil
import com.melberix.lunar.util.ToastUtil
import com.melberix.lunar.util.input.InputUtils
import com.melberix.lunar.util.isDestroy
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastSuccess
import com.melberix.lunar.view.FontTexCaptureLayout
import com.melberix.lunar.view.FontTextInputLayout
import com.melberix.utils.util.isPadDevice
import com.prinetia.xzz.utils.NetworkHelper
import com.lanreza.commonui.xpopup.XPopup

import org.greenrobot.eventbus.EventBus

/**
 * The three view fields stay null until initView runs. Every later use goes through ?., so a call
 * made too early does nothing instead of throwing.
 */
open class BindPhoneActivity : BaseEditActivity() {
    var mEtUsesrname: FontTextInputLayout? = null
    var mEtPassword: FontTexCaptureLayout? = null
    var mBLogin: ComposeView? = null

    var wechatLoginResultVO: WechatLoginResultVO? = null
    /**
     * Holds one of the companion source values. It decides which account calls getCode and login
     * make; any other value makes both do nothing.
     */
    var source: String = "THIRD_PARTY"
    var from: String = ""
    /**
     * Read from SettingConfigHelper only on first access, which is the exposure event in onResume,
     * and reused after that.
     */
    val userType by lazy<String> {
        SettingConfigHelper.getUserType()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView looks up the views. initView must run before
        // initEditFocus and initTextChange, because those read the fields it assigns; in another
        // order they would silently skip their work.
        setContentView(getLayoutId())
        outsideHideKeyboard(R.id.activity_main, listOf(R.id.et_usesrname, R.id.etv_captchas))
        initData()
        initView()
        initEditFocus()
        initTextChange()
    }

    override fun onResume() {
        super.onResume()
        CmHelper.sendBindPhoneExposeEvent(this, getFromSource(), userType)
    }

    fun getFromSource(): String {
        // A uri whose fragment is exactly "informal", as in "...#informal", gives "2". A null uri
        // or any other fragment gives "3".
        return if (uri != null && TextUtils.equals("informal", uri?.fragment)) "2" else "3"
    }

    override fun viewName(): String {
        return "绑定手机页面"
    }

    fun initData() {
        wechatLoginResultVO = intent.getSerializableExtra(EXTRA_WECHAT) as? WechatLoginResultVO
        // If the caller put a null source, getStringExtra returns null and the value falls back to
        // THIRD_PARTY.
        source = intent.getStringExtra(EXTRA_SOURCE) ?: THIRD_PARTY
        from = intent.getStringExtra("from") ?: ""
    }

    fun getCode(v: View?) {
        if (!NetworkHelper.isConnect(this)) {
            ToastUtil.showNetErrorToast(this)
            return
        }
        val phone = mEtUsesrname?.text
        // The phone is checked here, before any request, so an invalid number never reaches the
        // account service.
        if (!StringUtil.isPhoneNum(phone)) {
            toastError("请输入正确的手机号")
            return
        }
        when (source) {
            THIRD_PARTY -> bindPhoneCaptchaFromThirdParty(phone)
            FROM_ROUTER, UPDATE_INFORMATION -> bindPhoneCaptchaFromUpdateInformation(phone)
        }
    }

    fun bindPhoneCaptchaFromUpdateInformation(phone: String?) {
        showLoading(getString(R.string.sending_code))
        MelbeRixAccount.getBindPhoneCaptcha(phone, {
            hideLoading()
            mEtPassword?.startCountDown()
            toastSuccess("验证码已发送")
        }, { code, message ->
            hideLoading()
            // The error callback can arrive after the activity is gone; this guard then skips the
            // toast and the dialog.
            if (isDestroy(this)) return@getBindPhoneCaptcha
            when (code) {
                "A_5" -> toastError("请输入正确的手机号")
                "AC_7", "AC3_0" -> handleBindPhoneFail()
                else -> toastError("验证码发送失败，请重试")
            }
        })
    }

    fun bindPhoneCaptchaFromThirdParty(phone: String?) {
        // Without a third-party login result it returns before showing loading, so no spinner is
        // left open.
        wechatLoginResultVO ?: return
        showLoading(getString(R.string.sending_code))
        // 绑定第三方验证码
        if (wechatLoginResultVO!!.oauth_ticket.isEmpty()) {
            MelbeRixAccount.getBindPhoneCaptcha(phone, {
                hideLoading()
                mEtPassword?.startCountDown()
                toastSuccess("验证码已发送")
            }, { code, message ->
                hideLoading()
                if (isDestroy(this)) return@getBindPhoneCaptcha
                when (code) {
                    "AC3_18" -> toastError("验证码发送失败，请重新操作")
                    "AC3_26" -> handleBindPhoneFail()
                    else -> toastError("验证码发送失败，请重试")
                }
            })
        } else {
            MelbeRixAccount.bindPhoneCaptchaByOauth(wechatLoginResultVO!!.oauth_ticket, phone, {
                hideLoading()
                mEtPassword?.startCountDown()
                toastSuccess("验证码已发送")
            }, { code, message ->
                hideLoading()
                if (isDestroy(this)) return@bindPhoneCaptchaByOauth
                when (code) {
                    "AC3_18" -> toastError("验证码发送失败，请重新操作")
                    "AC3_26" -> toastError("该手机号已被绑定")
                    else -> toastError("验证码发送失败，请重试")
                }
            })
        }
    }


    override fun onBackPressed() {
        // Only the router and third-party sources with a uri can reroute on back. It reroutes when
        // the uri needs binding, is not forced, and is not itself a bind action. The default back
        // runs only in routerImmediate's callback, after routing is triggered.
        if (source == FROM_ROUTER || source == THIRD_PARTY) {
            val uri = uri
            if (uri != null) {
                if (checkNeedBind(uri) && !checkForceBind(uri) && !isBindAction(uri)) {
                    routerImmediate(this, uri) {
                        super.onBackPressed()
                    }
                } else {
                    super.onBackPressed()
                }
            } else {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    fun login(view: View? = null) {
        // The click event is sent before the network check, so taps made while offline are counted
        // too.
        CmHelper.sendBindPhoneClickBindEvent(this, userType)
        if (!NetworkHelper.isConnect(this)) {
            ToastUtil.showNetErrorToast(this)
            return
        }
        val name = mEtUsesrname?.text
        val password = mEtPassword?.text
        showLoading("绑定中...")
        when (source) {
            THIRD_PARTY -> loginFromThirdParty(name, password)
            FROM_ROUTER, UPDATE_INFORMATION -> loginFromUpdateInformation(name, password)
        }
    }

    fun loginFromThirdParty(phone: String?, code: String?) {
        // If the login result is missing it hides the loading that login already showed, then
        // stops.
        wechatLoginResultVO ?: run { hideLoading(); return }
        // As with the captcha, the ticket picks the path: a plain phone bind reports false, while
        // oauth activation by captcha reports true. Both then call queryUserRole and leave the
        // loading as it is.
        if (wechatLoginResultVO!!.oauth_ticket.isEmpty()) {
            MelbeRixAccount.bindPhone(phone, code, {
                if (isDestroy(this)) return@bindPhone
                reportLoginEvent(false)
                queryUserRole()
            }, { errorCode, msg ->
                if (isDestroy(this)) return@bindPhone
                hideLoading()
                when (errorCode) {
                    "AC_7", "AC3_0" -> handleBindPhoneFail()
                    // 校验码验证失败
                    "AC3_13" -> toastError("校验码验证失败")
                    "AC3_21" -> handleBindPhoneFail()
                    else -> toastError("绑定失败，请重试")
                }
            })
        } else {
            MelbeRixAccount.activateByOauth(wechatLoginResultVO!!.oauth_ticket, code,
                {
                    if (isDestroy(this)) return@activateByOauth
                    reportLoginEvent(true)
                    queryUserRole()
                },
                { errorCode, msg ->
                    if (isDestroy(this)) return@activateByOauth
                    hideLoading()
                    when (errorCode) {
                        "AC_7", "AC3_0" -> handleBindPhoneFail()
                        // 校验码验证失败
                        "AC3_13" -> toastError("校验码验证失败")
                        "AC3_21" -> handleBindPhoneFail()
                        else -> toastError("绑定失败，请重试")
                    }
                })
        }
    }

    /**
     * 按登录来源上报登录事件
     */
    fun reportLoginEvent(success: Boolean) {
        // Maps the origin passed to start() onto a channel code for the login event; any other
        // origin, including the empty default, reports nothing.
        when (from) {
            "scan" -> {
                CmHelper.sendLoginEvent(this, "6", success)
            }
            "huawei" -> {
                CmHelper.sendLoginEvent(this, "8", success)
            }
            "wechat" -> {
                CmHelper.sendLoginEvent(this, "2", success)
            }
        }
    }


    fun loginFromUpdateInformation(phone: String?, code: String?) {
        MelbeRixAccount.bindPhone(phone, code, {
            if (isDestroy(this)) return@bindPhone
            hideLoading()
            CmHelper.sendBindPhoneSuccessEvent(this, userType)
            toastSuccess("绑定成功")
            // The bind event is posted only when the phone is non-null, carrying the bound number.
            phone?.let {
                EventBus.getDefault().post(BindingPhoneEV(it))
            }
            notifyLoginEvent(this)
            // Onward routing happens only for the router source, and never to a uri that is itself
            // a login or bind action. finish() runs in every success case.
            if (source == FROM_ROUTER) {
                uri?.let {
                    if (!isLoginAction(it) && !isBindAction(it)) {
                        routerImmediate(this, uri)
                    }
                }
            }
            finish()
        }, { errorCode, msg ->
            if (isDestroy(this)) return@bindPhone
            hideLoading()
            when (errorCode) {
                // 验证码错误
                "AC3" -> toastError("验证码输入错误")
                "AC3_0", "AC_7" -> handleBindPhoneFail()
                else -> toastError("验证码输入错误")
            }
        })
    }

    override fun initView() {
        super.initView()
        mEtUsesrname = findViewById(R.id.et_usesrname)
        mEtPassword = findViewById(R.id.etv_captchas)
        mBLogin = findViewById(R.id.bLogin)
        mEtUsesrname?.etContent?.requestFocus()
        mEtPassword?.let { InputUtils.handleFocusInAndroidN(it) }
        // The button starts disabled until both inputs reach their required lengths.
        updateLoginButton(false)
    }

    fun initEditFocus() {
        val editable = mEtUsesrname?.etContent
        // post defers opening the keyboard until the queued message runs, after onCreate has
        // returned.
        editable?.post { openSoftInput(editable) }
    }

    fun getCodeControl() {
        val length = mEtUsesrname?.text?.length
        // The get-code action is enabled only at exactly 11 characters, untrimmed; a 10- or
        // 12-character entry disables it.
        mEtPassword?.setOutClickStatus(length == 11)
    }

    fun buttonControl() {
        // The phone is trimmed and must be 11 characters, and the code must be 6. So "13800000000"
        // plus "123456" enables the button, while "12345" keeps it disabled.
        val phoneEnable = mEtUsesrname?.text?.trim()?.length == 11
        val pwdEnable = mEtPassword?.text?.length == 6
        updateLoginButton(phoneEnable && pwdEnable)
        mEtUsesrname?.text?.trim()
        mEtPassword?.text
    }


    fun initTextChange() {
        // Phone edits re-check both the get-code state and the button; code edits re-check only
        // the button.
        mEtUsesrname?.addChangeListener(object : ITextChangelistener {
            override fun afterText(s: Editable?) {
                getCodeControl()
                buttonControl()
            }
        })

        mEtPassword?.addChangeListener(object : ITextChangelistener {
            override fun afterText(s: Editable?) {
                buttonControl()
            }
        })

        mEtPassword?.addCaptureChangeListener(object : FontTexCaptureLayout.ICaptureChangelistener {
            override fun onClickGetCode() {
                getCode(mEtPassword)
            }
        })
    }

    fun handleBindPhoneFail() {
        XPopup.Builder(this)
            .autoFocusEditText(false) //  软键盘不会自动弹出
            .asCustom(BindPhoneFailedDialogKt(this))
            .show()
    }

    fun updateLoginButton(enable: Boolean) {
        // Each call replaces the Compose content, so the enabled state is rebuilt instead of
        // toggled. Pad devices get their own text size and corner radii, and a click calls login
        // with no view.
        mBLogin?.setContent {
            CommonButton(getString(R.string.confirm_bind),
                dimensionResourceToSp(if (isPadDevice()) R.dimen.pad_dp_20 else R.dimen.dp_18),
                RoundedCornerShape(
                    topStart = dimensionResource(if (isPadDevice()) R.dimen.pad_dp_6 else R.dimen.dp_6),
                    topEnd = dimensionResource(if (isPadDevice()) R.dimen.pad_dp_24 else R.dimen.dp_24),
                    bottomStart = dimensionResource(if (isPadDevice()) R.dimen.pad_dp_6 else R.dimen.dp_6),
                    bottomEnd = dimensionResource(if (isPadDevice()) R.dimen.pad_dp_24 else R.dimen.dp_24)
                ),
                { login() },
                enabled = enable)
        }
    }

    /**
     * Open so a subclass can supply a different layout; onCreate inflates whatever this returns.
     */
    open fun getLayoutId(): Int = R.layout.activity_bindpone

    companion object {
        private const val THIRD_PARTY = "THIRD_PARTY"
        private const val FROM_ROUTER = "FROM_ROUTER"
        private const val UPDATE_INFORMATION = "UPDATE_INFORMATION"
        private const val EXTRA_SOURCE = "EXTRA_SOURCE"
        private const val EXTRA_WECHAT = "EXTRA_WECHAT"

        fun start(
            ctx: Context,
            vo: WechatLoginResultVO? = null,
            s: String? = THIRD_PARTY,
            uri: Uri? = null,
            from: String = ""
        ) {
            // Pad devices are sent to PadBindPhoneActivity and all others to this class; both
            // receive the same extras.
            val intent = Intent(
                ctx,
                if (ctx.isPadDevice()) PadBindPhoneActivity::class.java else BindPhoneActivity::class.java
            )
            // The login result is added only when given, so initData then reads null and the
            // third-party paths stop early.
            vo?.let { intent.putExtra(EXTRA_WECHAT, it) }
            intent.putExtra(EXTRA_SOURCE, s)
            intent.putExtra("uri", uri)
            intent.putExtra("from", from)
            ctx.startActivity(intent)
        }
    }
}
