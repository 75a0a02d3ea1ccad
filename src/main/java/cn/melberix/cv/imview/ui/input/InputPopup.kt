/*
 * A bottom popup holds one text field whose contents go to onSend when the send button is tapped.
 * After a send, the field is cleared and the popup closes. A text watcher enables the send button
 * whenever the text changes to something with non-blank content, and disables it otherwise. Any
 * existText is appended after the watcher is registered, so the watcher also sets the button state
 * for that prefilled text. Every dismissal hands the field's current text to onDismiss.
 */
package cn.melberix.cv.imview.ui.input

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import cn.melberix.cv.imview.R
import cn.melberix.cv.imview.databinding.ImViewInputPopupBinding
import cn.melberix.cv.imview.util.click
import cn.melberix.cv.popup.core.BottomPopupView

/**
 * @description 点击输入弹框
 * @param onSend 发送消息回调
 * @param onDismiss 关闭弹框回调
 */

@SuppressLint("ViewConstructor")
class InputPopup(
    context: Context,
    private val existText: String = "",
    private val onSend: (String) -> Unit,
    private val onDismiss: (String) -> Unit
) : BottomPopupView(context) {
    private lateinit var binding: ImViewInputPopupBinding

    override fun getImplLayoutId(): Int {
        return R.layout.im_view_input_popup
    }

    override fun onCreate() {
        super.onCreate()
        binding = ImViewInputPopupBinding.bind(popupImplView)

        binding.tvSend.click {
            onSend(binding.etInput.text.toString())
            // Clearing before dismiss() means onDismiss reports an empty string after a send,
            // rather than the text that was just sent.
            binding.etInput.setText("")
            dismiss()
        }
        binding.ivDismiss.click {
            dismiss()
        }
        binding.etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // A null editable counts as empty, and whitespace-only text such as "  " trims to
                // empty, so either case disables send.
                val isEmpty = s?.trim()?.isEmpty() ?: true
                binding.tvSend.isEnabled = !isEmpty
            }
        })
        if (existText.isNotEmpty()) {
            binding.etInput.append(existText)
        }
    }


    override fun onDismiss() {
        super.onDismiss()
        // Runs for any close, including the dismiss button, and returns whatever text is still in
        // the field.
        onDismiss(binding.etInput.text.toString())
    }

}
