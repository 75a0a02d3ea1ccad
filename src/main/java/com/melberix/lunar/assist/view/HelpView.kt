/*
 * Help pop inflated from a view binding and attached to itself. initView wires the close,
 * contact-teacher and code-check entries to the caller's callbacks, and the pop does nothing on
 * show or on side changes. setContactExpired both hides the contact entry and stores the flag that
 * setCount reads, so a badge set before an expiry change stays until setCount runs again.
 */
package com.melberix.lunar.assist.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.lunar.assist.mInterface.IAssistPopInterface
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.databinding.AssistHelpViewBinding

/**
 * 助教的帮助气泡：关闭、联系老师、作品检查三个入口
 */
class HelpView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), IAssistPopInterface {

    private val binding: AssistHelpViewBinding =
        AssistHelpViewBinding.inflate(LayoutInflater.from(context), this, true)

    private var contactExpired = false

    fun initView(onClose: () -> Unit, onContactTeacher: () -> Unit, onCheckCode: () -> Unit) {
        binding.ivClose.click { onClose.invoke() }
        binding.llContactTeacher.click { onContactTeacher.invoke() }
        binding.llCheckCode.click { onCheckCode.invoke() }
    }

    /**
     * 联系老师的服务已过期时隐藏联系老师入口
     */
    fun setContactExpired(expired: Boolean) {
        contactExpired = expired
        binding.llContactTeacher.visibility = if (expired) View.GONE else View.VISIBLE
    }

    fun setCount(count: Int) {
        binding.tvUnreadCount.visibility = if (count > 0 && !contactExpired) View.VISIBLE else View.GONE
        // Counts above 99 read "99+", as 150 does; the text is set even while the badge is hidden.
        binding.tvUnreadCount.text = if (count > 99) "99+" else count.toString()
    }

    override fun onViewShow() {
    }

    override fun onViewLoactionChange(position: Int) {
    }
}
