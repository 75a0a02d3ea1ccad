/*
 * Binds a top quit popup: when attached to a window, it shows or hides each item according to the
 * constructor flags and sends every click to one callback, chosen by view id. The flags are read
 * only in onAttachedToWindow, so changing the var flags afterwards has no effect until the view is
 * attached again. The public setters change the views directly instead. The callback is cleared on
 * detach, so later clicks do nothing. Quit text set before attachment is stored and applied when
 * the items are bound.
 */
package com.melberix.lunar.view

import android.content.Context
import android.view.View
import com.melberix.lunar.R
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.dialog.pop.QuitePopView
import com.melberix.utils.util.isPadDevice

/**
 * 顶部退出弹窗
 */
class BcmQuitTopPopupView(
        val mContext: Context,
        var isLocalModel: Boolean = true,
        val showSubmit: Boolean = true,
        var showPhotoCodeEnter: Boolean = true,
        var showAssistButton: Boolean = false,
        var showSetting: Boolean = false,
        var showShare: Boolean = true,
        var showRefresh: Boolean = false,
        var showFeedback: Boolean = false,
        var isShowIcon: Boolean = false,
        var isSupportEngineerCourse: Boolean = false,
        val showPhotoCoding: Boolean = false, //打开拍摄动作，即拍摄编程
        var callback: BcmQuitCallback?,
        val bgColor: Int? = null
) : QuitePopView(mContext), View.OnClickListener {

    /**
     * Tablets get a separate layout. Both layouts must contain every id looked up below, because
     * most lookups are used without a null check.
     */
    override fun getLayoutResId(): Int = if (isPadDevice(context)) R.layout.bcm_view_quit_popup_top_layout_pad
    else R.layout.bcm_view_quit_popup_top_layout

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A null bgColor leaves the layout's own background unchanged.
        this.bgColor?.let {
            val view = this.findViewById<View>(R.id.top_quit_layout)
            view?.setBackgroundColor(it)
        }
        val itemQuit = findViewById<ClassQuitTopItem>(R.id.quit_item)
        itemQuit.visibility = View.VISIBLE
        // Text given to setQuitText before attachment is applied here; otherwise the item keeps
        // the name from the layout.
        this.quitText?.let {
            itemQuit.setName(it)
        }
        itemQuit.setOnClickListener(this)

        val itemSubmit = findViewById<ClassQuitTopItem>(R.id.submit_item)
        // Submit needs both conditions: isLocalModel=false with showSubmit=true shows it, and any
        // other combination hides it.
        itemSubmit.visibility = if (!isLocalModel && showSubmit) View.VISIBLE else View.GONE
        itemSubmit.setName(if (isSupportEngineerCourse) "提交程序" else "提交作品")
        itemSubmit.setOnClickListener(this)

        val shareView = findViewById<View>(R.id.share_view)
        shareView.visibility = if (showShare) VISIBLE else GONE
        shareView.setOnClickListener(this)

        val redoButton = findViewById<View>(R.id.redo_button)
        // Redo has no flag of its own and appears whenever the model is not local.
        redoButton.visibility = if (!isLocalModel) VISIBLE else GONE
        redoButton.setOnClickListener(this)

        val assistButton = findViewById<View>(R.id.assist_button)
        assistButton.visibility = if (showAssistButton) VISIBLE else GONE
        assistButton.setOnClickListener(this)

        val feedbackButton = findViewById<View>(R.id.feedback)
        feedbackButton.visibility = if (showFeedback) VISIBLE else GONE
        feedbackButton.setOnClickListener(this)

        val photoCodingButton = findViewById<View>(R.id.photo_coding_view)
        photoCodingButton.visibility = if (showPhotoCoding) VISIBLE else GONE
        photoCodingButton.setOnClickListener(this)

        val refreshView = findViewById<View>(R.id.refresh_view)
        refreshView.visibility = if (showRefresh) VISIBLE else GONE
        refreshView.setOnClickListener(this)

        val settingView = findViewById<View>(R.id.bcm_setting)
        settingView.visibility = if (showSetting) VISIBLE else GONE
        settingView.setOnClickListener(this)
    }

    /**
     * Kept so that setQuitText can be called before the items are bound in onAttachedToWindow.
     */
    private var quitText: String? = null

    /**
     * Quit, redo, submit and share must be implemented; the other actions have empty defaults, so
     * implementers can ignore them.
     */
    interface BcmQuitCallback {
        fun bcmQuit(view: View)
        fun bcmQuitRedo(view: View)
        fun bcmChangeAssistVisible(view: ClassQuitTopItem) {}
        fun bcmPhotoCoding(view: View) {}
        fun onClickSetting(view: View) {}
        fun bcmRefresh(view: View) {}

        fun bcmFeedback(view: View) {}

        fun bcmQuitSubmit(view: View)

        fun bcmQuitShare(view: View)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        MLog.d("BcmQuitTopPopupView", "quit dialog destroy")
        // After this, every callback?.call in onClick is skipped, so clicks arriving after detach
        // are ignored.
        callback = null
    }

    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            R.id.refresh_view -> {
                callback?.bcmRefresh(v)
            }
            R.id.quit_item -> {
                // Quit is the only action that dismisses the popup itself, and it does so before
                // notifying the callback.
                dismiss()
                callback?.bcmQuit(v)
            }
            R.id.bcm_setting -> {
                callback?.onClickSetting(v)
            }
            R.id.photo_coding_view -> {
                callback?.bcmPhotoCoding(v)
            }
            R.id.redo_button -> {
                callback?.bcmQuitRedo(v)
            }
            R.id.assist_button -> {
                // The cast requires assist_button to be a ClassQuitTopItem in both layouts.
                callback?.bcmChangeAssistVisible(v as ClassQuitTopItem)
            }
            R.id.submit_item -> {
                callback?.bcmQuitSubmit(v)
            }
            R.id.feedback -> {
                callback?.bcmFeedback(v)
            }
            R.id.share_view -> {
                callback?.bcmQuitShare(v)
            }
        }
    }

    /**
     * 设置辅助按钮的可见性
     */
    fun setBcmChangeAssistVisible(visible: Int) {
        // Expects a View visibility constant such as View.VISIBLE or View.GONE, and overrides what
        // showAssistButton set on attach.
        this.findViewById<View>(R.id.assist_button)?.visibility = visible
    }

    /**
     * 设置辅助按钮的文字
     */
    fun setBcmChangeAssistTest(text: String) {
        this.findViewById<ClassQuitTopItem>(R.id.assist_button)?.setName(text)
    }

    /**
     * 显示或隐藏提交作品按钮
     */
    fun setShowSubmitWorkBtn(isShow: Boolean) {
        // Unlike the attach logic, this ignores isLocalModel and showSubmit.
        this.findViewById<View>(R.id.submit_item)?.visibility = if (isShow) VISIBLE else GONE
    }

    /**
     * 显示退出按钮的文字
     */
    fun setQuitText(text: String) {
        // Stored as well as applied, so the text is set again if the view is reattached.
        this.quitText = text
        this.findViewById<ClassQuitTopItem>(R.id.quit_item)?.setName(text)
    }

    companion object {}
}
