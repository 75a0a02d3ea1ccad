/*
 * Base for input pages. onCreate reads the "uri" extra, adds the activity to the collector and
 * registers it on EventBus, and onDestroy undoes all three after hiding any loading popup.
 * Subclasses call initView to wire the back view and assign the warning bar views, which setError
 * prefers over a toast. At most one loading popup is tracked at a time. Keyboard helpers, input
 * guards and the login-router steps (role query, info check, goToBindWX) are shared by the login
 * pages.
 */
package com.melberix.lunar.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.text.Editable
import android.text.TextWatcher
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.callera.cutils.util.ActivityCollectorUtils
import com.gyf.immersionbar.ImmersionBar
import com.melberix.lunar.R
import cn.melberix.android.account.bean.WechatLoginResultVO
import com.melberix.lunar.event.NullEV
import com.melberix.lunar.pop.LoadingPopup
import com.melberix.lunar.retro2.rxlive.RxActivity
import com.melberix.lunar.router.LoginRouter
import com.melberix.lunar.router.showLoading as showRouterLoading
import com.melberix.lunar.util.isDestroy
import com.melberix.lunar.util.isWechatInstalled
import com.melberix.lunar.util.toastError
import com.melberix.utils.util.isPadDevice
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.core.BasePopupView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 登录、绑定、资料编辑等带输入框页面的基类：
 * 读取 intent 中的 uri，提供加载框、错误提示条、软键盘控制和登录后的角色查询
 */
abstract class BaseEditActivity : RxActivity(), ViewCallBack {

    /** 登录完成后要继续打开的链接 */
    var uri: Uri? = null

    /**
     * The view with id iv_back, null when the layout has none; back then sets no listener.
     */
    var mIvBack: View? = null

    /** 页面顶部的错误提示条，由子类在 initView 中赋值 */
    var llWarnNotification: LinearLayout? = null
    var txtWarnContent: TextView? = null
    var ivWarnIcon: ImageView? = null

    /**
     * The one loading popup being shown, or null; hideLoading clears it.
     */
    private var loadingPopup: BasePopupView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        uri = intent.getParcelableExtra("uri")
        ActivityCollectorUtils.addActivity(this)
        // The check keeps a second register from throwing when a subclass registered already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        // Dismissed before teardown so the popup doesn't outlive its activity.
        hideLoading()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        ActivityCollectorUtils.removeActivity(this)
        super.onDestroy()
    }

    @Subscribe
    fun onNullEV(ev: NullEV) {
    }

    open fun initView() {
        mIvBack = findViewById(R.id.iv_back)
        back()
    }

    /**
     * 返回键：默认关闭页面
     */
    open fun back() {
        mIvBack?.setOnClickListener { onBackPressed() }
    }

    open fun immersion() {
        ImmersionBar.with(this).statusBarDarkFont(darkStatus()).init()
    }

    open fun showLoading(text: String? = null, isPad: Boolean = isPadDevice()) {
        // Nothing is shown on a destroyed page, and an earlier popup is dismissed first so only
        // one is ever tracked.
        if (isDestroy(this)) return
        hideLoading()
        val popup = LoadingPopup(this, 0, isPad)
        // Null or empty text keeps the popup's own title.
        if (!text.isNullOrEmpty()) popup.setTitle(text)
        // A tap outside does not close it; hideLoading does.
        loadingPopup = XPopup.Builder(this)
            .hasShadowBg(false)
            .dismissOnTouchOutside(false)
            .asCustom(popup)
            .show()
    }

    fun showCommonLoading() {
        showLoading()
    }

    fun hideLoading() {
        loadingPopup?.dismiss()
        loadingPopup = null
    }

    fun showErrorWarn(content: String?) {
        txtWarnContent?.text = content
        llWarnNotification?.visibility = View.VISIBLE
    }

    fun hideErrorWarn() {
        llWarnNotification?.visibility = View.GONE
    }

    fun isErrorWarnShow(): Boolean = llWarnNotification?.visibility == View.VISIBLE

    /**
     * 显示错误：有提示条时用提示条，否则弹 toast
     */
    open fun setError(msg: String?) {
        // The bar exists only if a subclass assigned llWarnNotification; without it, a null
        // message is toasted as empty text.
        if (llWarnNotification != null) {
            showErrorWarn(msg)
        } else {
            toastError(msg ?: "")
        }
    }

    fun openSoftInput(view: View) {
        // Focus first, because showSoftInput acts on the focused view.
        view.requestFocus()
        (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideSoftInput() {
        // With no focused view the decor view's token is used, which still targets this window.
        val focus = currentFocus ?: window.decorView
        (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(focus.windowToken, 0)
    }

    fun hideSoftInput(view: View) {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * 输入框不可复制、粘贴：长按和选择菜单都不出现
     */
    fun canNotCopyPaste(editText: EditText?) {
        editText ?: return
        editText.isLongClickable = false
        editText.setTextIsSelectable(false)
        // Returning false from onCreateActionMode keeps the selection menu from being created.
        editText.customSelectionActionModeCallback = object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean = false
            override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = false
            override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean = false
            override fun onDestroyActionMode(mode: ActionMode?) {}
        }
    }

    /**
     * 输入内容改变后收起错误提示条
     */
    fun setErrorTextGone(editText: EditText?) {
        editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                hideErrorWarn()
            }
        })
    }

    /**
     * 输入框有焦点且有内容时显示清除按钮，点击清除按钮清空内容
     */
    fun editFocusClear(editText: EditText?, clearView: View?) {
        editText ?: return
        // Used by the focus listener, the text watcher and the first call, so the clear view
        // tracks both focus and text.
        fun refresh() {
            clearView?.visibility = if (editText.hasFocus() && !editText.text.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
        // Replaces any focus listener the field already had.
        editText.setOnFocusChangeListener { _, _ -> refresh() }
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                refresh()
            }
        })
        // Clearing the text fires the watcher, which hides the clear view.
        clearView?.setOnClickListener { editText.setText("") }
        refresh()
    }

    /**
     * 点击 rootId 区域内、excludeIds 这些输入视图以外的地方时收起软键盘
     */
    @SuppressLint("ClickableViewAccessibility")
    fun outsideHideKeyboard(rootId: Int, excludeIds: List<Int>) {
        findViewById<View>(rootId)?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                val inside = excludeIds.any { id ->
                    val v = findViewById<View>(id) ?: return@any false
                    val rect = Rect()
                    // Compares in screen coordinates, the global visible rect against the raw
                    // touch point; a field that isn't visible counts as outside.
                    v.getGlobalVisibleRect(rect) && rect.contains(event.rawX.toInt(), event.rawY.toInt())
                }
                if (!inside) hideSoftInput()
            }
            // Returning false leaves the touch unconsumed, so views go on handling it as usual.
            false
        }
    }

    /**
     * 登录成功后查询用户角色及微信绑定状态，再决定去完善资料、绑定微信或结束登录
     */
    fun queryUserRoleAndCheckWxBindStatus() {
        // Same as queryUserRole with no value.
        queryUserRole()
    }

    fun clearUserInfo() {
        LoginRouter().clearUserInfo()
    }

    fun checkIsNeedFillInfo() {
        LoginRouter().checkIsNeedFillInfo(this, uri)
        // This page finishes right after handing off to the router.
        finish()
    }

    /**
     * 去绑定微信：装了微信走微信授权，否则走验证码页
     */
    fun goToBindWX(isLogged: Boolean, notClearWhenBack: Boolean) {
        // The package check picks the authorisation page, or the code page when that app is
        // missing; both get the same uri and flags.
        if (isWechatInstalled(this, "com.tencent.mm")) {
            BindWechatActivity.startAct(this, uri, loginStatus = isLogged, notClearUserInfoWhenBack = notClearWhenBack)
        } else {
            BindWechatWithCodeActivity.startAct(this, uri, isLogged = isLogged, notClearWhenBack = notClearWhenBack)
        }
    }

    @JvmOverloads
    fun queryUserRole(vo: WechatLoginResultVO? = null) {
        // The router's own loading popup, which its success and failure paths hide.
        showRouterLoading(this, isPadDevice())
        // The router gets this activity and the pending uri.
        LoginRouter().queryUserRoleAndCheckWxBindStatusKT(this, uri)
    }
}
