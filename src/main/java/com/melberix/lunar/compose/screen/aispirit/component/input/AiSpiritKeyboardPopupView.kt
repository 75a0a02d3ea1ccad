/*
 * Shows a bottom text-input popup for the AI spirit and reports how it closed. show() resolves a
 * live activity and builds the popup with a dismiss callback made from onDismiss.
 * initPopupContent() wires the edit box and the two buttons, which keep curText and dismissType
 * current until dismiss() closes the popup.
 */
package com.melberix.lunar.compose.screen.aispirit.component.input

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.core.BottomPopupView
import cn.melberix.cv.popup.core.PopupOptions
import com.melberix.live.R
import com.melberix.utils.util.CuActivityUtils

/**
 * AI精灵-键盘
 * 文字输入弹窗：发送、切换到语音或直接收起，收起时把方式和当前文字交给调用方
 */
class AiSpiritKeyboardPopupView(context: Context, private val initText: String?) : BottomPopupView(context) {

    /**
     * Records why the popup closed; Normal stays in place unless the send or switch button set
     * another value before dismiss().
     */
    enum class DismissType {
        Normal,
        SEND,
        SWITCH_RECORD
    }

    var dismissType: DismissType = DismissType.Normal
        private set

    /**
     * Starts from initText, with null read as an empty string, and is rewritten by the text
     * watcher on every edit, so it holds the box's text when the popup closes.
     */
    var curText: String = initText.orEmpty()
        private set

    override fun getImplLayoutId(): Int = R.layout.ai_spirit_keyboard_popup

    override fun initPopupContent() {
        super.initPopupContent()
        val edit = findViewById<EditText>(R.id.et_ai_spirit_input)
        val send = findViewById<TextView>(R.id.tv_ai_spirit_send)
        edit.setText(curText)
        // Puts the cursor after the restored text; for "hi" the selection is 2.
        edit.setSelection(curText.length)
        // The send button is enabled only for non-blank text, so "" and "   " both disable it.
        send.isEnabled = curText.isNotBlank()
        edit.doAfterTextChanged {
            curText = it?.toString().orEmpty()
            send.isEnabled = curText.isNotBlank()
        }
        send.setOnClickListener {
            // Repeats the blank check so a blank text never leads to SEND.
            if (curText.isBlank()) return@setOnClickListener
            // dismissType is set before dismiss() so the value is already in place when the popup
            // closes.
            dismissType = DismissType.SEND
            dismiss()
        }
        // Switching to voice does not check the text; curText keeps whatever was typed.
        findViewById<View>(R.id.iv_ai_spirit_switch_record).setOnClickListener {
            dismissType = DismissType.SWITCH_RECORD
            dismiss()
        }
    }

    companion object {
        fun show(
            context: Context,
            text: String?,
            onDismiss: (DismissType, String) -> Unit
        ) {
            // Returns without showing anything when the context has no activity or the activity is
            // no longer alive; the popup is then built on that activity, not on the passed
            // context.
            val activity = CuActivityUtils.getActivityByContext(context) ?: return
            if (!CuActivityUtils.isActivityAlive(activity)) return
            CvPopup.with(activity)
                .config(
                    PopupOptions().autoOpenSoftInput(true)
                        .needAddNavBarHeight(true)
                        .setOnShowCallback(NoOpViewListener)
                        .setOnDismissCallback(ShowDismissListener(onDismiss))
                )
                .asCustom(AiSpiritKeyboardPopupView(activity, text))
                .show()
        }
    }
}
