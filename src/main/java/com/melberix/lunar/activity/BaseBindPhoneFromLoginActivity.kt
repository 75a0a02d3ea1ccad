/*
 * Binds a phone number to the current account. The phone and code fields drive the confirm button,
 * getCode asks for a captcha and bind submits both. The subclass supplies only the layout.
 * onCreate reads the launch extras before initView, since bind uses from, hasPassword and the base
 * class's uri to pick the next screen. After a successful bind it posts the number on EventBus and
 * sends the login notification before finishing.
 */
package com.melberix.lunar.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.dimensionResource
import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.account.bean.WechatLoginResultVO
import com.melberix.compose.component.CommonButton
import com.melberix.compose.component.dimensionResourceToSp
import com.melberix.live.R
import com.melberix.lunar.bean.BindingPhoneEV
import com.melberix.lunar.isBindAction
import com.melberix.lunar.isLoginAction
import com.melberix.lunar.listener.ITextChangelistener
import com.melberix.lunar.router.notifyLoginEvent
import com.melberix.lunar.routerImmediate
import com.melberix.lunar.util.StringUtil
import com.melberix.lunar.util.ToastUtil
import com.melberix.lunar.util.isDestroy
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastSuccess
import com.melberix.lunar.view.FontTexCaptureLayout
import com.melberix.lunar.view.FontTextInputLayout
import com.melberix.utils.util.isPadDevice
import com.prinetia.xzz.utils.NetworkHelper
import org.greenrobot.eventbus.EventBus

/**
 * 登录后（或从资料页、路由进入）绑定手机号：输入手机号和验证码后绑定到当前账号。
 * 从资料页“设置密码”进入时，绑定成功后继续去设置密码。手机与平板只提供各自的布局。
 */
abstract class BaseBindPhoneFromLoginActivity : BaseEditActivity() {

    /**
     * Set as the content view in onCreate; it must hold the view ids that initView looks up.
     */
    abstract val layoutId: Int

    var mEtPhone: FontTextInputLayout? = null
    var mEtCode: FontTexCaptureLayout? = null
    var mBConfirm: ComposeView? = null

    var wechatLoginResultVO: WechatLoginResultVO? = null
    var from: String = ""
    /**
     * Null when the extra was absent, so "not sent" stays apart from false.
     */
    var hasPassword: Boolean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        // as? gives null for a missing or differently typed extra instead of throwing.
        wechatLoginResultVO = intent.getSerializableExtra(EXTRA_WECHAT) as? WechatLoginResultVO
        from = intent.getStringExtra(EXTRA_FROM) ?: ""
        hasPassword = if (intent.hasExtra(EXTRA_HAS_PASSWORD)) intent.getBooleanExtra(EXTRA_HAS_PASSWORD, false) else null
        // Taps in the root view outside these two fields close the keyboard.
        outsideHideKeyboard(R.id.activity_main, listOf(R.id.et_usesrname, R.id.etv_captchas))
        initView()
    }

    override fun viewName(): String = "登录后绑定手机页面"

    override fun initView() {
        super.initView()
        mEtPhone = findViewById(R.id.et_usesrname)
        mEtCode = findViewById(R.id.etv_captchas)
        mBConfirm = findViewById(R.id.bLogin)
        mEtPhone?.addChangeListener(object : ITextChangelistener {
            override fun afterText(s: Editable?) {
                // The get-code control is enabled only when the untrimmed phone text has exactly
                // 11 characters.
                mEtCode?.setOutClickStatus(mEtPhone?.text?.length == 11)
                updateConfirmButton()
            }
        })
        mEtCode?.addChangeListener(object : ITextChangelistener {
            override fun afterText(s: Editable?) {
                updateConfirmButton()
            }
        })
        mEtCode?.addCaptureChangeListener(object : FontTexCaptureLayout.ICaptureChangelistener {
            override fun onClickGetCode() {
                getCode()
            }
        })
        // post waits until the field is laid out, so the focus and keyboard request take effect.
        mEtPhone?.etContent?.let { edit -> edit.post { openSoftInput(edit) } }
        updateConfirmButton()
    }

    fun updateConfirmButton() {
        // Enabled only for an 11-character trimmed phone and a 6-character code, so 10 digits keep
        // it disabled. Each call sets new Compose content to redraw the button.
        val enable = mEtPhone?.text?.trim()?.length == 11 && mEtCode?.text?.length == 6
        mBConfirm?.setContent {
            CommonButton(getString(R.string.confirm_bind),
                dimensionResourceToSp(if (isPadDevice()) R.dimen.pad_dp_20 else R.dimen.dp_18),
                RoundedCornerShape(dimensionResource(if (isPadDevice()) R.dimen.pad_dp_24 else R.dimen.dp_24)),
                { bind() },
                enabled = enable)
        }
    }

    fun getCode() {
        if (!NetworkHelper.isConnect(this)) {
            ToastUtil.showNetErrorToast(this)
            return
        }
        val phone = mEtPhone?.text
        if (!StringUtil.isPhoneNum(phone)) {
            toastError("请输入正确的手机号")
            return
        }
        showLoading(getString(R.string.sending_code))
        MelbeRixAccount.getBindPhoneCaptcha(phone, {
            hideLoading()
            mEtCode?.startCountDown()
            toastSuccess("验证码已发送")
        }, { code, _ ->
            hideLoading()
            // Loading is hidden before the destroyed check, and no toast is shown on a destroyed
            // page.
            if (isDestroy(this)) return@getBindPhoneCaptcha
            when (code) {
                "A_5" -> toastError("请输入正确的手机号")
                "AC_7", "AC3_0" -> toastError("该手机号已被绑定")
                else -> toastError("验证码发送失败，请重试")
            }
        })
    }

    fun bind() {
        if (!NetworkHelper.isConnect(this)) {
            ToastUtil.showNetErrorToast(this)
            return
        }
        // The phone is trimmed as in the enable check, while the code is sent as typed.
        val phone = mEtPhone?.text?.trim()
        val code = mEtCode?.text
        showLoading("绑定中...")
        MelbeRixAccount.bindPhone(phone, code, {
            if (isDestroy(this)) return@bindPhone
            hideLoading()
            toastSuccess("绑定成功")
            // The event is posted only for a non-null phone.
            phone?.let { EventBus.getDefault().post(BindingPhoneEV(it)) }
            notifyLoginEvent(this)
            // From the profile password entry, go on to setting a password with the same uri and
            // hasPassword. From the router, open the pending uri unless it is a login or bind
            // link. Any other origin just finishes.
            when (from) {
                FROM_UPDATE_INFORMATION_PASSWORD ->
                    FindPasswordActivity.startActivity(uri, this, FROM_UPDATE_INFORMATION_PASSWORD, hasPassword)
                FROM_ROUTER -> uri?.let {
                    if (!isLoginAction(it) && !isBindAction(it)) routerImmediate(this, it)
                }
            }
            // The page closes after every successful bind, after any next screen has been started.
            finish()
        }, { errorCode, _ ->
            if (isDestroy(this)) return@bindPhone
            hideLoading()
            // Already-bound codes get their own message; every other failure is reported as a
            // wrong code.
            when (errorCode) {
                "AC3_0", "AC_7" -> toastError("该手机号已被绑定")
                else -> toastError("验证码输入错误")
            }
        })
    }

    companion object {
        /**
         * This value and the next are the from values that bind matches to choose the next step.
         */
        const val FROM_ROUTER = "FROM_ROUTER"
        const val FROM_UPDATE_INFORMATION_PASSWORD = "UPDATE_INFORMATION_PASSWORD"
        private const val EXTRA_WECHAT = "EXTRA_WECHAT"
        private const val EXTRA_FROM = "from"
        private const val EXTRA_HAS_PASSWORD = "hasPassword"

        /**
         * 平板打开 PadBindPhoneFromLoginActivity，其余打开 PhoneBindPhoneFromLoginActivity
         */
        fun start(
            context: Context,
            vo: WechatLoginResultVO? = null,
            from: String = "",
            uri: Uri? = null,
            hasPassword: Boolean? = null
        ) {
            val intent = Intent(
                context,
                if (isPadDevice(context)) PadBindPhoneFromLoginActivity::class.java
                else PhoneBindPhoneFromLoginActivity::class.java
            )
            // Optional extras are written only when present, so onCreate sees hasPassword as
            // absent rather than false.
            vo?.let { intent.putExtra(EXTRA_WECHAT, it) }
            intent.putExtra(EXTRA_FROM, from)
            // Key "uri" is the one BaseEditActivity's onCreate reads into uri.
            intent.putExtra("uri", uri)
            hasPassword?.let { intent.putExtra(EXTRA_HAS_PASSWORD, it) }
            context.startActivity(intent)
        }
    }
}
