/*
 * Runs the screen for changing the account's bound phone number: the old number, the new number
 * and an SMS code are entered, and a confirm button submits them. Every text change re-checks the
 * field lengths, rebuilds the Compose button with the resulting enabled state and clears any shown
 * warning. The code request and the final change both go through MelbeRixAccount asynchronously,
 * with a loading state around each call. Subclasses supply only the layout, and start picks the
 * pad or phone variant.
 */
package com.melberix.lunar.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.dimensionResource

import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.account.bean.AuthResultVO

import com.melberix.compose.component.CommonButton
import com.melberix.compose.component.dimensionResourceToSp
import com.melberix.lunar.R
import com.melberix.lunar.bean.BindingPhoneEV
import com.melberix.lunar.http.HttpCode
import com.melberix.lunar.listener.ITextChangelistener
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.ToastUtil
import com.melberix.lunar.util.checkPhoneNumberValidate
import com.melberix.lunar.util.toastSuccess
import com.melberix.lunar.util.input.InputUtils
import com.melberix.lunar.view.FontTexCaptureLayout
import com.melberix.lunar.view.FontTextInputLayout
import com.melberix.utils.util.isPadDevice
import com.prinetia.xzz.utils.NetworkHelper

import org.greenrobot.eventbus.EventBus

/**
 * The four view fields stay null until initView runs, and every use reaches them through safe
 * calls.
 */
abstract class BaseChangePhoneActivity : BaseEditActivity() {
    var mEtOldPhone: FontTextInputLayout? = null
    var mEtNewPhone: FontTextInputLayout? = null
    var mEtPassword: FontTexCaptureLayout? = null
    var mBLogin: ComposeView? = null

    /**
     * Layout inflated in onCreate; it must contain every id that initView looks up.
     */
    @get:LayoutRes
    abstract val layoutId: Int

    companion object {
        /**
         * Picks the pad subclass when isPadDevice reports a pad, and the phone subclass otherwise.
         */
        fun start(ctx: Context) {
            if (isPadDevice(ctx)) {
                ctx.startActivity(Intent(ctx, PadChangePhoneActivity::class.java))
            } else {
                ctx.startActivity(Intent(ctx, PhoneChangePhoneActivity::class.java))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before initView so that the findViewById calls inside it find their
        // views; the edit and text setup that follows relies on the fields initView assigns.
        setContentView(layoutId)
        outsideHideKeyboard(
            R.id.view_empty,
            listOf(R.id.et_old_phone, R.id.et_password),
        )
        initView()
        initEditFocus()
        initTextChange()
    }

    override fun initView() {
        super.initView()
        mEtOldPhone = findViewById(R.id.et_old_phone)
        mEtNewPhone = findViewById(R.id.et_new_phone)
        mEtPassword = findViewById(R.id.et_password)
        mBLogin = findViewById(R.id.b_login)
        mEtOldPhone?.let { it.etContent?.requestFocus() }
        llWarnNotification = findViewById<LinearLayout>(R.id.ll_warn_notification)
        txtWarnContent = findViewById<TextView>(R.id.txt_warn_content)
        // The button starts disabled because all three fields are empty.
        updateLoginButton(false)
    }

    override fun onResume() {
        super.onResume()
        CmHelper.sendChangePhoneExposeEvent(this)
    }

    fun skip(view: View) {}

    fun initEditFocus() {
        mEtOldPhone?.let { it.etContent?.apply {
            // Posting defers opening the keyboard until the view has been laid out.
            post { openSoftInput(this) }
        } }

        mEtPassword?.let { InputUtils.handleFocusInAndroidN(it) }
    }

    /**
     * If the text does not start with '1', its first character is dropped; only that one character
     * goes, so "21" becomes "1". The capture field's out-click status is then set to whether both
     * number fields hold exactly 11 characters.
     */
    fun getCodeControl(et: FontTextInputLayout?, text: String?) {
        if (!text.isNullOrEmpty() && text[0] != '1') {
            et?.text = text.substring(1)
        }
        mEtPassword?.setOutClickStatus(
            mEtOldPhone?.text?.length == 11 && mEtNewPhone?.text?.length == 11
        )
    }

    /**
     * Both trimmed numbers must be 11 characters and the code exactly 6. For example, 11 + 11 + 5
     * keeps the button disabled, and typing the sixth code digit enables it.
     */
    fun buttonControl() {
        val phone1Ok = mEtOldPhone?.text?.trim()?.length == 11
        val phone2Ok = mEtNewPhone?.text?.trim()?.length == 11
        val code = mEtPassword?.text?.length == 6
        updateLoginButton(phone1Ok && phone2Ok && code)
    }

    fun initTextChange() {
        mEtOldPhone?.addChangeListener(object : ITextChangelistener {
            override fun afterText(editable: Editable?) {
                getCodeControl(mEtOldPhone, editable?.toString())
                buttonControl()
                checkHideWarnTip()
            }
        })

        mEtNewPhone?.addChangeListener(object : ITextChangelistener {
            override fun afterText(editable: Editable?) {
                getCodeControl(mEtNewPhone, editable?.toString())
                buttonControl()
                checkHideWarnTip()
            }
        })

        mEtPassword?.addChangeListener(object :
            ITextChangelistener {
            override fun afterText(editable: Editable?) {
                buttonControl()
                checkHideWarnTip()
            }
        })

        mEtPassword?.addCaptureChangeListener(object : FontTexCaptureLayout.ICaptureChangelistener {
            override fun onClickGetCode() {
                getCode()
            }
        })
    }

    /**
     * Called when the code button in the capture field is clicked, through the listener set in
     * initTextChange.
     */
    fun getCode() {
        if (!NetworkHelper.isConnect(this)) {
            ToastUtil.showNetErrorToast(this)
            return
        }
        //判断两个手机号码是否都有效
        val check1 = (mEtOldPhone == null || checkPhoneNumberValidate(mEtOldPhone!!))
        val check2 = (mEtNewPhone == null || checkPhoneNumberValidate(mEtNewPhone!!))

        if (!check1 || !check2) {
            showErrorTip(getString(R.string.tip_phone_number_error))
            return
        }
        // Compares the raw texts, so equal numbers are rejected before any request is sent.
        if (mEtOldPhone?.text == mEtNewPhone?.text) {
            showErrorTip("不能绑定原手机号")
            return
        }
        showCommonLoading()
        MelbeRixAccount.getChangePhoneNumberCaptcha(
            mEtOldPhone?.text,
            mEtNewPhone?.text,
            { _ ->
                hideLoading()
                toastSuccess(R.string.get_code_success_tip)
                // A countdown starts only after the server accepts the request.
                mEtPassword?.startCountDown()
            },
            { code, message ->
                hideLoading()
                if (this.isDestroyed) {
                    return@getChangePhoneNumberCaptcha
                }
                // These two codes get their own fixed message ahead of the general lookup.
                if (code == "AC3_0" || code == "AC_7") {
                    val errorTip = getString(R.string.tip_only_one_account)
                    showErrorTip(errorTip)
                    return@getChangePhoneNumberCaptcha
                }

                // Looks up a message for the code in HttpCode.maps first, then uses the server
                // message, and falls back to a fixed text when that is empty.
                val errorTip = HttpCode.maps[code]
                    ?: if (TextUtils.isEmpty(message)) "验证码发送失败" else message
                showErrorTip(errorTip)
            }
        )
    }

    /**
     * Repeats the same network, validity and same-number checks as getCode, because the button can
     * be pressed without a code ever being requested.
     */
    fun login(view: View?) {
        if (!NetworkHelper.isConnect(this)) {
            ToastUtil.showNetErrorToast(this)
            return
        }
        //判断两个手机号码是否都有效
        val check1 = (mEtOldPhone == null || checkPhoneNumberValidate(mEtOldPhone!!))
        val check2 = (mEtNewPhone == null || checkPhoneNumberValidate(mEtNewPhone!!))

        if (!check1 || !check2) {
            showErrorTip(getString(R.string.tip_phone_number_error))
            return
        }

        if (mEtOldPhone?.text == mEtNewPhone?.text) {
            showErrorTip("不能绑定原手机号")
            return
        }

        //隐藏输入法
        mEtPassword?.etContent?.let { hideSoftInput(it) }
        showCommonLoading()
        // Only the new number and the code are sent; the old number is used only in the captcha
        // request.
        MelbeRixAccount.changeBindPhoneNumber(
            mEtNewPhone?.text,
            mEtPassword?.text,
            { _: AuthResultVO? ->
                hideLoading()
                if (this.isDestroyed) {
                    return@changeBindPhoneNumber
                }
                // Posts the new number on the default EventBus so other screens can react, then
                // closes this screen.
                mEtNewPhone?.text?.let { EventBus.getDefault().post(BindingPhoneEV(it)) }
                toastSuccess("更换成功")
                //当前页面销毁
                onBackPressed()
            },
            { code, message ->
                hideLoading()
                if (this.isDestroyed) {
                    return@changeBindPhoneNumber
                }

                // This code maps to a fixed code-error text; other codes use the same lookup and
                // fallback order as getCode.
                if ("AC3_13" == code) {
                    showErrorTip("验证码错误")
                } else {
                    val errorTip = HttpCode.maps[code]
                        ?: if (TextUtils.isEmpty(message)) "验证码错误" else message
                    showErrorTip(errorTip)
                }
            }
        )
    }

    override fun viewName(): String {
        return "更换手机页面"
    }

    override fun darkStatus(): Boolean {
        return true
    }

    override fun onDestroy() {
        // Releases the account helper before the activity itself is torn down.
        MelbeRixAccount.onDestroy()
        super.onDestroy()
    }

    fun showErrorTip(content: String) {
        showErrorWarn(content)
    }

    /**
     * Called after every keystroke so that a shown error warning disappears as soon as the user
     * edits any field.
     */
    fun checkHideWarnTip() {
        if (isErrorWarnShow()) {
            hideErrorWarn()
        }
    }

    fun updateLoginButton(enable: Boolean) {
        // Each call replaces the whole Compose content, so the enabled state comes only from the
        // latest call. The pad check picks the text size and the corner radii, and the corners
        // pair a small start radius with a large end radius.
        mBLogin?.setContent {
            CommonButton(
                "确认更换",
                textSize = dimensionResourceToSp(if (isPadDevice(this)) com.melberix.live.R.dimen.pad_dp_20 else com.melberix.live.R.dimen.dp_18),
                shape = RoundedCornerShape(
                    topStart = dimensionResource(if (isPadDevice(this)) com.melberix.live.R.dimen.pad_dp_6 else com.melberix.live.R.dimen.dp_6),
                    topEnd = dimensionResource(if (isPadDevice(this)) com.melberix.live.R.dimen.pad_dp_24 else com.melberix.live.R.dimen.dp_24),
                    bottomStart = dimensionResource(if (!isPadDevice(this)) com.melberix.live.R.dimen.dp_6 else com.melberix.live.R.dimen.pad_dp_6),
                    bottomEnd = dimensionResource(if (!isPadDevice(this)) com.melberix.live.R.dimen.dp_24 else com.melberix.live.R.dimen.pad_dp_24)
                ),
                onClick = {
                    login(mBLogin)
                },
                enabled = enable
            )
        }
    }

}
