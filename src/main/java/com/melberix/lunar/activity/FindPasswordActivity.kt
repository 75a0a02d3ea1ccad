/*
 * Lets a user prove ownership of a phone number by requesting a reset captcha and submitting it,
 * then passes the returned ticket on to SetPasswordActivity. onCreate picks a phone or pad layout
 * and then runs initView, initData and initTextChange in that order. The text listeners keep the
 * captcha trigger and the Compose "next" button in step with two checks: whether the phone number
 * is valid and whether the code is six characters. getCode may verify the number first, then
 * requestGetCode fetches the captcha. Account failures are shown through setError, and a
 * ResetPasswordEvent closes the screen.
 */
package com.melberix.lunar.activity

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.text.Editable
import android.view.MotionEvent
import android.view.View
import android.widget.EditText

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.core.content.ContextCompat

import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.account.bean.TicketCheckoutVO

import com.melberix.compose.component.CommonButton
import com.melberix.compose.component.dimensionResourceToSp
import com.melberix.lunar.R
import com.melberix.lunar.event.ResetPasswordEvent
import com.melberix.lunar.listener.ITextChangelistener
import com.melberix.lunar.util.AccountCodeUtil
import com.melberix.lunar.util.StringUtil
import com.melberix.lunar.util.ToastUtil
import com.melberix.lunar.util.input.InputUtils
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastSuccess
import com.melberix.lunar.view.FontTexCaptureLayout
import com.melberix.lunar.view.FontTextInputLayout
import com.melberix.lunar.view.SmTitleBar
import com.melberix.utils.util.isPadDevice
import com.prinetia.xzz.utils.NetworkHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import org.greenrobot.eventbus.Subscribe

/**
 * Open so that the pad variant chosen in startActivity can build on it; the warning views and the
 * keyboard and loading helpers come from BaseEditActivity.
 */
open class FindPasswordActivity : BaseEditActivity() {
    private var mTitle: SmTitleBar? = null
    private var mEtUsesrname: FontTextInputLayout? = null
    /**
     * Holds the captcha input, not a password; its text is sent as the captcha in login.
     */
    private var mEtPassword: FontTexCaptureLayout? = null
    private var mBLogin: ComposeView? = null
    /**
     * source and hasPassword are read from the launch intent and forwarded unchanged to
     * SetPasswordActivity once the ticket arrives.
     */
    private var source: String? = null
    private var hasPassword: Boolean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contentViewId = if (isPadDevice(this)) R.layout.common_page_find_password_pad else com.melberix.im.R.layout.common_page_find_password
        setContentView(contentViewId)
        val list = listOf(com.melberix.live.R.id.et_username, com.melberix.live.R.id.et_password)
        outsideHideKeyboard(com.melberix.live.R.id.ll_content, list)
        // initView must run before initData, which sets the title through mTitle, and before
        // initTextChange, which attaches listeners to the bound fields.
        initView()
        initData()
        initTextChange()
    }

    fun initData() {
        source = intent?.getStringExtra("source")
        hasPassword = intent?.getBooleanExtra("hasPassword", false)
        if (source == "UPDATE_INFORMATION_PASSWORD") {
            // Only the "UPDATE_INFORMATION_PASSWORD" source changes the title, and the wording
            // depends on whether the account already has a password.
            val titleResId = if (hasPassword == true) R.string.personalized_set_password_title else R.string.personalized_set_password_title2
            mTitle?.setBarTitle(string(titleResId))
        }
    }

    /**
     * Checks the network and the phone format locally before the server call, so an invalid number
     * never reaches checkoutResetTicket.
     */
    fun login(view: View? = null) {
        if (!NetworkHelper.isConnect(this)) {
            ToastUtil.showNetErrorToast(this)
            return
        }

        if (!isPhoneTrue()) {
            setPhoneError()
            return
        }

        val ticketCheckoutVO = TicketCheckoutVO().apply {
            setPhone_number(mEtUsesrname?.text)
            captcha = mEtPassword?.text
        }

        // On success the ticket is handed to SetPasswordActivity and this screen finishes; on
        // failure the user stays here with an error shown.
        MelbeRixAccount.checkoutResetTicket({
            SetPasswordActivity.startActivity(it.ticket, this, source, hasPassword)
            finish()
        }, { code, error ->
            when {
                code == "AC3" -> setError(string(com.melberix.live.R.string.account_username_email_or_phone_number_hint))
                code == "B_4" -> setError(string(com.melberix.live.R.string.account_username_email_or_phone_number_hint))
                else -> setError(string(com.melberix.live.R.string.account_username_email_or_phone_number_hint))
            }
        }, ticketCheckoutVO)
    }

    override fun onDestroy() {
        MelbeRixAccount.onDestroy()
        super.onDestroy()
    }

    override fun viewName(): String = "找回密码页面"
    override fun initView() {
        super.initView()
        mTitle = findViewById(com.melberix.im.R.id.title)
        mEtUsesrname = findViewById(com.melberix.live.R.id.et_username)
        mEtPassword = findViewById(com.melberix.live.R.id.et_password)
        mBLogin = findViewById(com.melberix.live.R.id.b_login)
        // Starts disabled because both fields are empty when the screen opens.
        updateLoginButton(false)

        if (isPadDevice(this)) {
            val ivClose = findViewById<View>(com.melberix.live.R.id.iv_close)
            ivClose?.setOnClickListener {
                onBackPressed()
                // Reports the close click to the analytics tracker after navigating back.
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }

        mEtUsesrname?.etContent?.apply {
            requestFocus()
            // Opening the keyboard is posted so that it runs after the view is laid out and
            // attached.
            post {
                openSoftInput(this)
            }
        }

        // These inherited warning views must be bound before any setError or hideErrorWarn call
        // can show or hide them.
        llWarnNotification = findViewById(com.melberix.live.R.id.ll_warn_notification)
        txtWarnContent = findViewById(com.melberix.live.R.id.txt_warn_content)

        mEtPassword?.let { InputUtils.handleFocusInAndroidN(it) }

    }

    fun getCodeControl() {
        mEtPassword?.setOutClickStatus(isPhoneTrue())
    }

    /**
     * Enables the button only when both checks pass; a null captcha text gives a null length,
     * which never equals 6.
     */
    fun buttonControl() {
        val phoneTrue = isPhoneTrue()
        // For example, "12345" gives false and "123456" gives true. Length is the only test, so
        // any six characters count as valid.
        val codeValid = mEtPassword?.text?.length == 6
        val shouldEnable = phoneTrue && codeValid
        updateLoginButton(shouldEnable)
    }

    fun isPhoneTrue() = StringUtil.isPhoneNum(mEtUsesrname?.text)

    fun initTextChange() {
        mEtUsesrname?.addChangeListener(object : ITextChangelistener {
            override fun afterText(editable: Editable?) {
                // Each edit re-evaluates both controls, clears any visible warning and resets the
                // phone icon from its error state.
                getCodeControl()
                buttonControl()
                if (isErrorWarnShow()) {
                    hideErrorWarn()
                }
                val drawable = ContextCompat.getDrawable(this@FindPasswordActivity, com.melberix.live.R.drawable.common_ic_menu_phone)
                drawable?.let { mEtUsesrname?.setEdtBackgroundDrawable(it) }
            }
        })

        mEtUsesrname?.etContent?.setOnFocusChangeListener { _, hasFocus: Boolean ->
            val currentText = mEtUsesrname?.text ?: ""
            // An empty field is left alone on blur; only a non-empty invalid number shows the
            // error.
            if (!hasFocus && currentText.isNotEmpty() && !isPhoneTrue()) {
                setPhoneError()
            }
        }
        mEtPassword?.addChangeListener(object : ITextChangelistener {
            override fun afterText(editable: Editable?) {
                buttonControl()
                // The warning is cleared while typing the code only if the phone is valid, so a
                // phone error stays visible.
                if (isPhoneTrue()) {
                    hideErrorWarn()
                }
            }
        })
        mEtPassword?.addCaptureChangeListener(object : FontTexCaptureLayout.ICaptureChangelistener {
            override fun onClickGetCode() {
                getCode(mEtPassword)
            }
        })
    }

    /**
     * The loading indicator shown here is hidden in every later callback: in checkPhoneExisting's
     * failure and in both outcomes of requestGetCode.
     */
    fun getCode(view: View?) {


        if (!NetworkHelper.isConnect(this)) {
            ToastUtil.showNetErrorToast(this)
        } else {
            if (isErrorWarnShow()) hideErrorWarn()
            val phone = mEtUsesrname?.text

            if (!isPhoneTrue()) {
                setPhoneError()
                return
            }
            val str = getString(com.melberix.live.R.string.please_wait)
            showLoading(str)
            // For this source, the number is checked with checkPhoneExisting first, and the code
            // is requested only if that call succeeds; error "AC3_15" gets its own message.
            if (source == "UPDATE_INFORMATION_PASSWORD") {
                MelbeRixAccount.checkPhoneExisting(phone, {
                    requestGetCode(phone)
                }, { errorCode, errorMsg ->
                    hideLoading()
                    if (errorCode == "AC3_15") {
                        setError(string(R.string.personalized_set_password_phone_is_bind))
                    } else {
                        setError(AccountCodeUtil.errorCodeToString(errorCode, errorMsg, "获取验证码失败"))
                    }
                })
            } else {
                requestGetCode(phone)
            }
        }
    }

    /**
     * Pairs the invalid-phone message with the error icon; the username listener restores the
     * normal icon on the next edit.
     */
    fun setPhoneError() {
        setError(string(com.melberix.live.R.string.account_username_phone_invalid))
        val drawable = ContextCompat.getDrawable(this, com.melberix.live.R.drawable.common_ic_menu_phone_error)
        drawable?.let { mEtUsesrname?.setEdtBackgroundDrawable(it) }
    }

    fun requestGetCode(phone: String?) {
        MelbeRixAccount.getResetPasswordCaptcha(this, phone, {
            hideLoading()
            // The countdown starts only after the server confirms that the captcha was sent.
            mEtPassword?.startCountDown()
            toastSuccess("已发送验证码")
        }, { errorCode, errorMsg ->
            hideLoading()
            setError(AccountCodeUtil.errorCodeToString(errorCode, errorMsg, "获取验证码失败"))
        })
    }

    override fun darkStatus(): Boolean = true

    /**
     * On any touch-down outside the focused EditText, an invalid phone number is flagged,
     * whichever field has focus. The event is always passed on to super, so normal touch handling
     * continues.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            val v: View? = currentFocus
            if (v is EditText) {
                val outRect: Rect = Rect()
                v.getGlobalVisibleRect(outRect)
                // Raw screen coordinates are used because getGlobalVisibleRect fills outRect in
                // screen-relative terms.
                if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    val phone = !isPhoneTrue()
                    if (phone) {
                        setPhoneError()
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }


    /**
     * Closes this screen when a ResetPasswordEvent is posted on the event bus.
     */
    @Subscribe
    fun onResetSuccess(resetPasswordEvent: ResetPasswordEvent) {
        finish()
    }


    /**
     * Replaces the button's Compose content on each call, rebuilding its size, shape and enabled
     * state; pad devices use the pad dimension resources.
     */
    fun updateLoginButton(shouldEnable: Boolean) {
        mBLogin?.setContent {
            val text = getString(com.melberix.live.R.string.next_step)
            val fontSize: TextUnit = if (isPadDevice(this)) {
                dimensionResourceToSp(com.melberix.live.R.dimen.pad_dp_20)
            } else {
                dimensionResourceToSp(com.melberix.live.R.dimen.dp_18)
            }
            val topStart: Dp = if (isPadDevice(this)) {
                dimensionResource(com.melberix.live.R.dimen.pad_dp_6)
            } else {
                dimensionResource(com.melberix.live.R.dimen.dp_6)
            }
            val topEnd: Dp = if (isPadDevice(this)) {
                dimensionResource(com.melberix.live.R.dimen.pad_dp_24)
            } else {
                dimensionResource(com.melberix.live.R.dimen.dp_24)
            }
            val bottomStart: Dp = if (isPadDevice(this)) {
                dimensionResource(com.melberix.live.R.dimen.pad_dp_24)
            } else {
                dimensionResource(com.melberix.live.R.dimen.dp_24)
            }
            val bottomEnd: Dp = if (isPadDevice(this)) {
                dimensionResource(com.melberix.live.R.dimen.pad_dp_6)
            } else {
                dimensionResource(com.melberix.live.R.dimen.dp_6)
            }
            // The small top-start and bottom-end radii against the larger top-end and bottom-start
            // radii give the button its asymmetric corners.
            val shape = androidx.compose.foundation.shape.RoundedCornerShape(topStart, topEnd, bottomStart, bottomEnd)
            var mLastClickTime by remember { mutableLongStateOf(0L) }
            CommonButton(
                text = text,
                textSize = fontSize,
                shape = shape,
                onClick = {
                    // Ignores clicks that come within 350 ms of the last accepted one
                    val currentTime = SystemClock.elapsedRealtime()
                    if (currentTime - mLastClickTime > 350 || currentTime - mLastClickTime < 0) {
                        // With the last accepted click at 1000 ms, a click at 1200 gives 200,
                        // which is not over 350, so it is ignored; a click at 1400 gives 400 and
                        // runs login.
                        login()
                        mLastClickTime = currentTime
                    }
                },
                enabled = shouldEnable
            )
        }
    }

    companion object {
        /**
         * A null context does nothing. Pad devices get PadFindPasswordActivity, and all three
         * extras are attached under the keys that initData reads.
         */
        fun startActivity(uri: Uri?, context: Context?, source: String? = null, hasPassword: Boolean? = null) {
            context?.let {
                val clazz = if (isPadDevice(it)) PadFindPasswordActivity::class.java else FindPasswordActivity::class.java
                val intent = Intent(it, clazz).apply {
                    putExtra("uri", uri)
                    putExtra("source", source)
                    putExtra("hasPassword", hasPassword)
                }
                it.startActivity(intent)
            }
        }
    }

}
