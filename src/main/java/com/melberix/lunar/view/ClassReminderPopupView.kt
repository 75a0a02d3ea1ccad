/*
 * Shows a full-screen class reminder popup whose binding comes from popupImplView, with close,
 * add, meet and help buttons and setters for the avatar, teacher name, QR code, method text and
 * button layout. Add and help clicks dismiss the popup before calling the
 * IReminderControlListener, while a meet click only invokes meetCallback. showHelpTip returns this
 * so it can be chained after construction.
 */
package com.melberix.lunar.view

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.lunar.R
import com.melberix.lunar.bean.TeacherInCharge
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.componentbase.tools.gone
import com.melberix.lunar.componentbase.tools.visible
import com.melberix.lunar.databinding.ClassReminderViewBinding
import com.melberix.lunar.util.load
import com.melberix.lunar.util.string
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView

/**
 * 上課提醒弹窗
 */
class ClassReminderPopupView(context: Context, val callback: IReminderControlListener? = null, var meetCallback: (() -> Unit)? = null) :
    FullScreenPopupView(context) {

    companion object {}

    private val binding by lazy { ClassReminderViewBinding.bind(popupImplView) }
    override fun onCreate() {
        super.onCreate()
        initListener()
    }

    private fun initListener() {
        binding.crClose.click { dismiss() }
        binding.crAdd.click {
            dismiss()
            callback?.doAddWx(it)
        }
        binding.centerAdd.click {
            dismiss()
            callback?.doAddWx(it)
        }
        binding.crMeet.click {
            meetCallback?.invoke()
        }
    }

    override fun getImplLayoutId() = R.layout.class_reminder_view

    override fun doAfterShow() {
        super.doAfterShow()
        // Posts the check so it runs after layout: if crAvatarWhiteBg's top is under 80 px, for
        // example 40, dialogBg gets a fixed top margin of 80 px.
        binding.crAvatarWhiteBg.post {
            if (binding.crAvatarWhiteBg.top < 80) {
                val layoutParams = binding.dialogBg.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.setMargins(0, 80, 0, 0)
                requestLayout()
            }
        }
    }

    fun updateCrAvatar(avatarUrl: String?) {
        binding.crAvatarWhiteBg.visibility = View.VISIBLE
        binding.crAvatar.visibility = View.VISIBLE
        binding.crAvatar.load(avatarUrl, placeholder = R.mipmap.placeholder_class_quit_female, circle = true, centerCrop = true)
    }

    fun updateCrTeacherName(name: String?) {
        binding.crTeacherName.text = name
    }

    fun updateTeacherName(name: String?) {
        binding.crTeacherName.text = name
    }

    fun updateCrQrCode(qrCode: String?) {
        binding.crQrCode.load(qrCode, placeholder = R.drawable.class_reminder_qr_placeholder)
    }

    fun updateCrMethod(method: Int?) {
        // Values 2 and 1 pick different tips; null or any other value clears the text.
        when {
            method == 2 -> {
                binding.crMethod.text = string(R.string.cr_method_tips2)
            }

            method == 1 -> {
                binding.crMethod.text = string(R.string.cr_method_tips3)
            }

            else -> {
                binding.crMethod.text = ""
            }
        }
    }

    fun changeButtonType(teacherInCharge: TeacherInCharge) {
        // Meet and add are hidden in favour of the centred add button only when both URLs equal
        // the empty string; any other value, null included, keeps the default buttons.
        if (teacherInCharge.teacherPosterUrl != "" || teacherInCharge.teacherVideoUrl != "")
            return
        binding.crMeet.gone()
        binding.crAdd.gone()
        binding.centerAdd.visible()
    }

    /**
     * crHelp has no listener until this runs. The tips and add texts switch either way, but the
     * help button and the 300:460 ratio are set only when isInClass is true, and a later false
     * call never resets them.
     */
    fun showHelpTip(isInClass: Boolean): ClassReminderPopupView {
        binding.crHelp.click {
            dismiss()
            callback?.doHelpClick(it)
        }
        binding.crTips.text = string(
            if (isInClass) {
                R.string.cr_tips2
            } else {
                R.string.cr_tips1
            }
        )
        binding.crAdd.text = string(
            if (isInClass) {
                R.string.cr_method_tips1
            } else {
                R.string.cr_add
            }
        )
        if (isInClass) {
            binding.crHelp.visibility = View.VISIBLE
            (binding.dialogBg.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                it.dimensionRatio = "300:460"
            }
        }
        return this
    }

    /**
     * Both callbacks have empty default bodies, so an implementer overrides only the ones it
     * needs.
     */
    interface IReminderControlListener {
        /**
         * 添加微信。
         */
        fun doAddWx(view: View) {}

        /**
         * 帮助。
         */
        fun doHelpClick(view: View) {}
    }
}
