/*
 * Runs a two-field screen where the user enters a new password and repeats it, then sends it to
 * the account service, with phone and pad layouts. The companion launcher passes token, source and
 * hasPassword through the intent, and onCreate reads them after the views are bound. Text watchers
 * enable the login button only when the entries match and follow the rule, and a tap outside the
 * focused field rechecks both entries and highlights them. login picks between setting a first
 * password and resetting with the token, and the success path shows a toast, posts
 * ResetPasswordEvent and closes after 800 ms.
 */
package com.melberix.lunar.activity

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.dimensionResource
import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.account.bean.ResetPasswordVO
import com.melberix.compose.component.CommonButton
import com.melberix.compose.component.dimensionResourceToSp
import com.melberix.live.R
import com.melberix.lunar.bean.course.CourseDataCache
import com.melberix.lunar.event.ResetPasswordEvent
import com.melberix.lunar.router.hideLoadingV2
import com.melberix.lunar.router.notifyLoginEvent
import com.melberix.lunar.router.showLoadingV2
import com.melberix.lunar.util.AccountCodeUtil
import com.melberix.lunar.util.ToastUtil
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastSuccess
import com.melberix.lunar.util.toastWarn
import com.melberix.lunar.util.input.InputUtils
import com.melberix.lunar.view.FontTextInputLayout
import com.melberix.lunar.view.SmTitleBar
import com.melberix.utils.util.isPadDevice
import com.prinetia.xzz.utils.NetworkHelper
import org.greenrobot.eventbus.EventBus

/**
 * 忘记密码（两次密码输入）
 */
open class SetPasswordActivity : BaseEditActivity(){
    /**
     * Despite its name, this field holds the first password entry; login and the checks compare it
     * with mEtPassword as the confirmation.
     */
    private var mEtUsesrname: FontTextInputLayout? = null
    private var mEtPassword: FontTextInputLayout? = null
    private var mBLogin: ComposeView? = null
    private var mTvTitle: SmTitleBar? = null
    /**
     * Sent as the ticket of ResetPasswordVO when login takes the reset path.
     */
    private var token:String? =null
    private var source:String? = null

    /**
     * Read with a default of false, so a missing extra counts as having no password.
     */
    private var hasPassword:Boolean? = null

    private var isFinished: Boolean = false

    private val inputPasswordTipStr =
        "请设置8到20位的密码，且必须包含小写字母和数字，可以包含特殊字符，但不能有空格"

    /**
     * Does nothing when context is null; pads open PadSetPasswordActivity instead, with the same
     * extras.
     */
    companion object {
        fun startActivity(
            token: String? = null,
            context: Context?,
            source:String? = null,
            hasPassword: Boolean? = null
        ) {
            context?.apply {
                val intent =
                    Intent(context, if (isPadDevice()) PadSetPasswordActivity::class.java else SetPasswordActivity::class.java)
                intent.putExtra("token", token)
                intent.putExtra("source",source)
                intent.putExtra("hasPassword",hasPassword)
                startActivity(intent)
            }
        }
    }

    override fun viewName(): String {
        return "设置密码页面"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The pad layout must provide the same view ids that initView looks up.
        setContentView(if (isPadDevice()) R.layout.pad_set_password else R.layout.activity_set_password)
        //点击非输入框和按钮区域收起键盘
        outsideHideKeyboard(R.id.keyboard_hide_layout,listOf(R.id.ll_login, R.id.layout_input))

        // initView must run before initData, because initData sets the title on the bar that
        // initView binds.
        initView()
        initData()
        initEditFocus()
        initTextChange()
        //禁止输入框复制粘贴
        canNotCopyPaste(mEtUsesrname?.etContent)
        canNotCopyPaste(mEtPassword?.etContent)
        token = intent.getStringExtra("token")
    }

    /**
     * For source UPDATE_INFORMATION_PASSWORD the title becomes the replace string when hasPassword
     * is true and the set string otherwise; other sources keep the title from the layout.
     */
    private fun initData() {
        intent?.getStringExtra("source")?.apply {
            source = this
        }
        intent?.let {
            hasPassword = it.getBooleanExtra("hasPassword",false)
        }
        if (source == "UPDATE_INFORMATION_PASSWORD"){
            mTvTitle?.setBarTitle(
                if (hasPassword ==true)string(R.string.replace_password) else
                    string(R.string.set_password)
            )
        }

    }

    fun clearUsername(view: View) {
        mEtUsesrname?.text = ""
    }

    fun clearPassword(view: View) {
        mEtPassword?.text = ""
    }

    /**
     * Checks are made in this order: network, then length, then equality, and each failure returns
     * before the loading view appears. Length uses the untrimmed text, so "abc12345" (8 chars)
     * passes and "abc1234" fails with the 8-20 message.
     */
    fun login(view: View?=null) {
        if (!NetworkHelper.isConnect(this)) {
            ToastUtil.showNetErrorToast(this)
            return
        }
        val username = mEtUsesrname?.etContent?.text.toString()
        val password = mEtPassword?.etContent?.text.toString()
        //长度不在8-20位时不调接口
        if (password.length > 20 || password.length < 8) {
            setError("请输入8-20位密码")
            return
        }
        if (password != username) {
            setError("两次输入的密码不一致哦")
            return
        }
        showLoadingV2(this, isPadDevice())
        // A first password is set only when the user came from the update screen and has none; any
        // other combination, including a null source, resets using the token.
        if (source =="UPDATE_INFORMATION_PASSWORD" && hasPassword ==false){
            MelbeRixAccount.setDefaultPassword(
                password,  username,  { resetPasswordSuccess() }
            ) { errorCode, errorMessage -> resetPasswordFail(errorCode!!, errorMessage!!) }
        }else{
            val resetPasswordVO = ResetPasswordVO()
            resetPasswordVO.ticket = token
            resetPasswordVO.password = password
            resetPasswordVO.confirm_password = username
             MelbeRixAccount.resetPassword(
                 { resetPasswordSuccess() },
                 { errorCode, errorMessage -> resetPasswordFail(errorCode!!, errorMessage!!) },
                 resetPasswordVO
             )
        }
    }

    /**
     * The flag is set before super.onDestroy runs, and the account helper is told about the
     * destroy before that as well.
     */
    override fun onDestroy() {
        isFinished = true
        MelbeRixAccount.onDestroy()
        super.onDestroy()
    }

    /**
     * The warning views are bound here because setNormalTip needs them right after.
     */
    override fun initView() {
        super.initView()
        back()
        mTvTitle =findViewById(R.id.tv_title)
        mEtUsesrname = findViewById(R.id.et_username)
        mEtPassword = findViewById(R.id.et_password)
        mBLogin = findViewById(R.id.tv_login)
        llWarnNotification = findViewById(R.id.ll_warn_notification)
        ivWarnIcon = findViewById(R.id.iv_warn_icon)
        txtWarnContent = findViewById(R.id.txt_warn_content)
        /*初始化时登录按钮不可点击*/
        updateLoginButton(false)
        /*设置密码规则提示*/
        setNormalTip(inputPasswordTipStr)
    }

    private fun initEditFocus() {
        mEtPassword?.let { et ->
            InputUtils.handleFocusInAndroidN(et)
        }
    }

    /**
     * isInputMatch checks only the field that just changed, but the button also needs both trimmed
     * texts to be non-empty and equal, so the rule then holds for both. Example: "abcd1234" in
     * both fields enables it; "abcd1234" and "abcd123" leave it off.
     */
    private fun buttonControl(isInputMatch: Boolean) {
        val username = mEtUsesrname?.etContent?.text?.trim().toString()
        val password = mEtPassword?.etContent?.text?.trim().toString()
        /*登录按钮控制*/
        val isLoginButtonEnable = isInputMatch && username.isNotEmpty()
                && password.isNotEmpty() && (username == password)
        updateLoginButton(isLoginButtonEnable)
    }

    /**
     * Returns without a warning unless both fields pass the rule, so a mismatch toast appears only
     * when both entries are valid passwords that differ.
     */
    private fun checkInputMatch() {
        val username = mEtUsesrname?.etContent?.text?.trim().toString()
        val password = mEtPassword?.etContent?.text?.trim().toString()
        if (!isInputMatchRule(mEtUsesrname)) return
        if (!isInputMatchRule(mEtPassword)) return
        //密码一致校验
        if (username.isNotEmpty() && password.isNotEmpty() && username != password) {
            toastWarn("两次输入的密码不一致哦")
        }
    }

    private fun initTextChange() {
        mEtUsesrname?.etContent?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Each watcher rechecks the button state after every edit, using the rule result
                // of its own field.
                buttonControl(isInputMatchRule(mEtUsesrname))
            }
        })
        mEtPassword?.etContent?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                buttonControl(isInputMatchRule(mEtPassword))
            }
        })
        setErrorTextGone(mEtUsesrname?.etContent)
        setErrorTextGone(mEtPassword?.etContent)
        //过滤输入规则：不可以输入表情和空格
        filterPasswordInput(mEtUsesrname)
        filterPasswordInput(mEtPassword)
    }

    /**
     * The filter reports whether s is 1 to 20 characters from the allowed ASCII set, which has no
     * space. Unlike checkPasswordRuleMatch, it does not need a digit or a letter.
     */
    private fun filterPasswordInput(inputLayout: FontTextInputLayout?) {
        inputLayout?.apply {
            setInputFilter(object : FontTextInputLayout.InputCharFilter {
                override fun filter(s: CharSequence): Boolean = s.toString()
                    .matches(Regex("^[a-zA-Z0-9_\\-@#?!~\$^&*()/%<>,.;:\"+=|\\\\{}\\[\\]]{1,20}\$"))
            })
        }
    }

    /**
     * On the update path, the account and course caches are cleared and a login event is sent
     * before the event is posted. The delayed block hides the loading view, opens login only on
     * that path and finishes after 800 ms, so the success toast stays visible first.
     */
    private fun resetPasswordSuccess() {
        if (source =="UPDATE_INFORMATION_PASSWORD"){
            if (hasPassword ==true) {
                toastSuccess(resources.getString(R.string.replace_password_success))
            }else{
                toastSuccess(resources.getString(R.string.set_password_success))
            }
            //修改成功后清除账号缓存和课程缓存，并通知登录事件
            MelbeRixAccount.clearAccountCache()
            CourseDataCache.clear()
            notifyLoginEvent(this, true)

        }else{
            toastSuccess(resources.getString(R.string.reset_password_success))
        }
        //发送密码修改成功事件
        EventBus.getDefault().post(ResetPasswordEvent.obtain())
        // postDelayed runs on a view of this screen so the block executes on the main thread.
        mEtUsesrname?.postDelayed({
            if (source =="UPDATE_INFORMATION_PASSWORD"){
                LoginNewActivity.startActivity(this)
            }
            hideLoadingV2()
            finish()
        }, 800)
    }

    /**
     * errorCode and errorMessage arrive non-null here because the callers apply !! first.
     */
    private fun resetPasswordFail(errorCode: String, errorMessage: String) {
        hideLoadingV2()
        toastError(AccountCodeUtil.errorCodeToString(errorCode, errorMessage))
    }

    /**
     * Each call sets new Compose content, so enabled reflects the value passed in.
     */
    private fun updateLoginButton(isInputCorrect: Boolean) {
        mBLogin?.setContent {
            // 按钮点击防抖，350ms 内只响应一次
            var lastTimeStamp by remember { mutableLongStateOf(0L) }
            CommonButton(
                text = getString(R.string.login),
                textSize = if (isPadDevice()) dimensionResourceToSp(R.dimen.pad_dp_20)
                else dimensionResourceToSp(R.dimen.dp_18),
                shape = RoundedCornerShape(
                    if (isPadDevice()) dimensionResource(R.dimen.pad_dp_6)
                    else dimensionResource(R.dimen.dp_6),
                    if (isPadDevice()) dimensionResource(R.dimen.pad_dp_24)
                    else dimensionResource(R.dimen.dp_24),
                    if (isPadDevice()) dimensionResource(R.dimen.pad_dp_24)
                    else dimensionResource(R.dimen.dp_24),
                    if (isPadDevice()) dimensionResource(R.dimen.pad_dp_6)
                    else dimensionResource(R.dimen.dp_6)
                ),
                onClick = {
                    val curTimeStamp = SystemClock.elapsedRealtime()
                    if (curTimeStamp - lastTimeStamp > 350 || curTimeStamp - lastTimeStamp < 0
                    ) {
                        login()
                        lastTimeStamp = curTimeStamp
                    }
                }, enabled = isInputCorrect
            )
        }
    }

    /**
     * Shows the password tip line. When isLocked is true, it also shows the icon and uses the
     * primary colour; otherwise it hides the icon and uses grey.
     */
    fun setNormalTip(content: String, isLocked: Boolean = false) {
        llWarnNotification?.visibility = View.VISIBLE
        ivWarnIcon?.visibility = if (isLocked) View.VISIBLE else View.GONE
        txtWarnContent?.apply {
            text = content
            visibility = this.visibility
            setTextColor(
                resources.getColor(
                    if (isLocked) R.color.color_colorPrimary
                    else cn.melberix.mediaplayer.R.color.color_93989d
                )
            )
        }
    }

    private fun isInputMatchRule(inputLayout: FontTextInputLayout?): Boolean {
        val input = inputLayout?.etContent?.text.toString()
        return checkPasswordRuleMatch(input)
    }

    /**
     * Requires at least one digit, at least one ASCII letter of either case, and 8 to 20
     * characters from the allowed set. Example: "abcdefg1" matches, "abcdefgh" fails (no digit),
     * "abc 1234" fails (space).
     */
    private fun checkPasswordRuleMatch(password: String): Boolean {
        return password.matches(
            Regex("^(?=.*?[0-9])(?=.*?[a-zA-Z])[a-zA-Z0-9_\\-@#?!~\$^&*()/%<>,.;:\"+=|\\\\{}\\[\\]]{8,20}\$")
        )
    }

    /**
     * 点击其他区域隐藏键盘，并对输入框进行input错误提示
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Reacts only to a press that starts outside the focused EditText, using screen
        // coordinates from getGlobalVisibleRect and rawX/rawY.
        if ((ev?.action == MotionEvent.ACTION_DOWN) && currentFocus is EditText) {
            val outRect = Rect()
            (currentFocus as EditText).getGlobalVisibleRect(outRect)
            //检测是否位于输入区域
            if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                //检测输入框是否符合规则并高亮
                checkInputMatch()
                checkAndHighlightPasswordInput(mEtUsesrname)
                checkAndHighlightPasswordInput(mEtPassword)
                checkAndHighlightRule()
            }
        }
        // The event is always passed on, so the outside tap still reaches its target, such as the
        // button or the keyboard-hiding layout.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 高亮密码规则判断
     */
    private fun highlightPasswordRule(isHighlighted: Boolean) {
        setNormalTip(inputPasswordTipStr, isHighlighted)
    }

    /**
     * 高亮密码输入框文字提示判断
     */
    private fun checkAndHighlightPasswordInput(inputLayout: FontTextInputLayout?) {
        val realTimePassword = inputLayout?.etContent?.text.toString()
        // An empty field keeps the normal background, so an untouched box is never marked as a
        // warning.
        if (checkPasswordRuleMatch(realTimePassword) || realTimePassword.isEmpty()) {
            inputLayout?.setEdtBackgroundDrawable(resources.getDrawable(R.drawable.bg_input_box_enable_d1d4d7))
        } else {
            inputLayout?.setEdtBackgroundDrawable(resources.getDrawable(R.drawable.bg_input_box_warning))
        }
    }

    /**
     * Only non-empty fields are checked. Example: first field "abc", second empty gives true,
     * which turns the tip into the highlighted colour with the icon; both empty gives false.
     */
    private fun checkAndHighlightRule() {
        var isRuleUnmatch = false
        val realTimeUsername = mEtUsesrname?.etContent?.text.toString()
        val realTimePassword = mEtPassword?.etContent?.text.toString()
        if (realTimeUsername.isEmpty() && realTimePassword.isEmpty()) {
            isRuleUnmatch = false
        } else if (realTimeUsername.isEmpty() && realTimePassword.isNotEmpty()) {
            isRuleUnmatch = !isInputMatchRule(mEtPassword)
        } else if (realTimeUsername.isNotEmpty() && realTimePassword.isEmpty()) {
            isRuleUnmatch =  !isInputMatchRule(mEtUsesrname)
        } else {
            isRuleUnmatch = !(isInputMatchRule(mEtUsesrname) && isInputMatchRule(mEtPassword))
        }
        highlightPasswordRule(isRuleUnmatch)
    }
}
