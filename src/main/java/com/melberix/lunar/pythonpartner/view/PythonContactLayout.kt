package com.melberix.lunar.pythonpartner.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import cn.melberix.cv.imview.CvIMManager

import com.melberix.live.R
import com.melberix.lunar.MainApplication
import com.melberix.lunar.assist.mInterface.IAssistPopInterface
import com.melberix.lunar.componentbase.tools.gone
import com.melberix.lunar.componentbase.tools.isClickOutsideView
import com.melberix.lunar.componentbase.tools.visible
import com.melberix.lunar.databinding.ViewPythonPartnerContactTeacherBinding

open class PythonContactLayout(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val isPythonEditor: Boolean = false
) : ConstraintLayout(context, attrs, defStyleAttr), IAssistPopInterface {
    /**
     * Callback for the close action.
     */
    private var onCloseCallback: (() -> Unit)? = null

    /**
     * Changes in the visibility callback.
     */
    var onVisibleChangeCallback: ((Boolean) -> Unit)? = null
    /**
     * Assigned at construction and never cleared in this class, so the safe calls here are never
     * skipped.
     */
    private var binding: ViewPythonPartnerContactTeacherBinding? =
        ViewPythonPartnerContactTeacherBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding?.apply {
            // The icon and label of the check entry depend only on isPythonEditor, fixed at
            // construction.
            if (isPythonEditor) {
                ivCheck.setImageResource(R.drawable.ic_write_python_check)
                tvCheck.text = resources.getString(R.string.write_python_check)
            } else {
                ivCheck.setImageResource(R.drawable.ic_box_python_check)
                tvCheck.text = resources.getString(R.string.box_python_check)
            }
        }
    }

    fun setYoungerAgeUI(isYoungerAge: Boolean) {
        binding?.apply {
            // With ivClose hidden, handActTouchEvent remains a way to reach the close callback.
            tvContent.isVisible = !isYoungerAge
            ivClose.isVisible = !isYoungerAge
        }
    }

    override fun onViewShow() {
    }

    override fun onViewLoactionChange(location: Int) {
    }

    /**
     * Set click callback.
     *
     * @param onContact Contact callback.
     * @param onCheck Code check callback.
     * @param onClose Close callback.
     */
    fun setClickCallback(onContact: () -> Unit, onCheck: () -> Unit, onClose: () -> Unit) {
        // Kept so that an outside touch can trigger the same close action as ivClose.
        this.onCloseCallback = onClose
        binding?.llContactTeacher?.setOnClickListener {
            onContact.invoke()
        }
        binding?.llCheckCode?.setOnClickListener {
            onCheck.invoke()
        }
        binding?.ivClose?.setOnClickListener {
            onClose.invoke()
        }
    }

    /**
     * Sets the visibility of the code check entry.
     */
    fun setCheckEntryVisible(isVisible: Boolean) {
        binding?.llCheckCode?.isVisible = isVisible
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Also called when an ancestor's visibility changes, and visibility belongs to
        // changedView, not necessarily to this view.
        onVisibleChangeCallback?.invoke(visibility == View.VISIBLE)
    }

    fun reset() {
        setOnlineStatus(cn.melberix.cv.imview.entity.OnlineStatus.OFFLINE)
    }

    fun setOnlineStatus(status: cn.melberix.cv.imview.entity.OnlineStatus) {
    }

    fun setUnreadCount(unreadCount: Int) {
        // Examples: 5 shows "5", 150 shows "99+", and 0 or a negative value hides the badge.
        if (unreadCount > 0) {
            val countText = if (unreadCount > 99) {
                "99+"
            } else {
                unreadCount.toString()
            }
            binding?.tvUnreadCount?.text = countText
            binding?.tvUnreadCount?.visible()
        } else {
            binding?.tvUnreadCount?.gone()
        }
    }

    fun setContactExpired(isContactExpired: Boolean) {
        // An expired session hides the badge whatever the unread count is.
        binding?.llContactTeacher?.isSelected = isContactExpired
        //会话过期样式
        if (isContactExpired) {
            binding?.apply {
                ivContact.setImageResource(R.drawable.ic_contact_teacher)
                tvUnreadCount.gone()
                tvContactTeacher.text =
                    resources.getString(R.string.expired_contact_teacher)
                tvContactTeacher.setTextColor(
                    ContextCompat.getColor(MainApplication.get(), R.color.text_333)
                )
            }
        } else {
            binding?.apply {
                ivContact.setImageResource(R.drawable.ic_white_contact)
                // This reads the count from CvIMManager rather than from the last setUnreadCount
                // call, with the same 99+ cap.
                val unreadCount = CvIMManager.unreadMsgCount
                val countText = if (unreadCount > 0) {
                    if (unreadCount > 99) {
                        "99+"
                    } else {
                        unreadCount.toString()
                    }
                } else {
                    unreadCount.toString()
                }
                tvUnreadCount.text = countText
                tvUnreadCount.isVisible = unreadCount > 0
                tvContactTeacher.text = resources.getString(R.string.contact_teacher)
                tvContactTeacher.setTextColor(
                    ContextCompat.getColor(
                        MainApplication.get(),
                        R.color.white
                    )
                )
            }
        }
    }

    fun setIsCheckResultHidden(hideResult: Boolean) {
        // The label is the same one that init chose by isPythonEditor, and hideResult does not
        // affect it.
        if (isPythonEditor) {
            binding?.tvCheck?.apply {
                text = resources.getString(R.string.write_python_check)
            }
        } else {
            binding?.tvCheck?.apply {
                text = resources.getString(R.string.box_python_check)
            }
        }
    }

    fun handActTouchEvent(ev: MotionEvent) {
        // A null result from isClickOutsideView counts as inside, and a detached or hidden panel
        // never closes.
        if (parent != null && isShown && isClickOutsideView(ev, this@PythonContactLayout)) {
            onCloseCallback?.invoke()
        }
    }

    /**
     * Aligns the left margin with the stage rect pushed by the parent view.
     */
    fun onReceiveStageRect(rect: Rect) {
        // This assumes the parent supplies ConstraintLayout params, otherwise the cast throws;
        // reassigning them requests a new layout.
        val lp = this.layoutParams as LayoutParams
        lp.leftMargin = rect.left
        this.layoutParams = lp
    }
}
