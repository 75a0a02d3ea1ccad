/*
 * A centered popup that tells the user their phone system is not supported and offers a button
 * that reveals an add-teacher QR image. All texts and the image URL come from the constructor. The
 * companion's showPop builds and shows the popup in one step.
 */
package com.melberix.lunar.pop

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melberix.live.R
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.util.GlideUtils
import com.melberix.utils.util.isPadDevice
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.core.CenterPopupView
import com.lanreza.commonui.xpopup.util.XPopupUtils

class PhoneDetectionPop(
    context: Context,
    private val unsupportedSystemTitle: String?,
    private val unsupportedSystemCurrentSystem: String?,
    private val unsupportedSystemMessage: String?,
    private val addTeacherTitle: String?,
    private val addTeacherButton: String?,
    private val addTeacherImage: String?
) : CenterPopupView(context) {

    companion object {
        /**
         * The popup has no status bar or navigation bar, closes on back press but not on a tap
         * outside it, and may be as wide as the window.
         */
        fun showPop(
            context: Context,
            unsupportedSystemTitle: String?,
            unsupportedSystemCurrentSystem: String?,
            unsupportedSystemMessage: String?,
            addTeacherTitle: String?,
            addTeacherButton: String?,
            addTeacherImage: String?
        ) {
            XPopup.Builder(context)
                .hasNavigationBar(false)
                .hasStatusBar(false)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
                .maxWidth(XPopupUtils.getWindowWidth(context))
                .asCustom(
                    PhoneDetectionPop(
                        context,
                        unsupportedSystemTitle,
                        unsupportedSystemCurrentSystem,
                        unsupportedSystemMessage,
                        addTeacherTitle,
                        addTeacherButton,
                        addTeacherImage
                    )
                )
                .show()
        }
    }

    override fun getImplLayoutId(): Int {
        return if (context.isPadDevice()) {
            R.layout.layout_dialog_classroom_detection_phone_pad
        } else {
            R.layout.layout_dialog_classroom_detection_phone
        }
    }

    override fun initPopupContent() {
        super.initPopupContent()

        // The strings are nullable and are assigned as they are, and a TextView shows a null text
        // as empty.
        findViewById<TextView>(R.id.tv_title).text = unsupportedSystemTitle
        findViewById<TextView>(R.id.tv_current_system).text = unsupportedSystemCurrentSystem
        findViewById<TextView>(R.id.tv_message).text = unsupportedSystemMessage

        findViewById<TextView>(R.id.tv_add_teacher_title).text = addTeacherTitle
        // A tap on this button does not dismiss the popup. It only reveals the QR image inside it.
        findViewById<TextView>(R.id.tv_add_teacher_button).run {
            text = addTeacherButton
            click {
                showAddTeacherQrcode()
            }
        }
        // The label is fixed here, not taken from the arguments, and this button is the only one
        // in the shown code that dismisses the popup.
        findViewById<TextView>(R.id.tv_know).run {
            text = "好的"
            click {
                dismiss()
            }
        }
    }

    /**
     * 显示添加老师二维码
     */
    fun showAddTeacherQrcode() {
        // With a null or empty image URL the add-teacher button does nothing.
        if (!addTeacherImage.isNullOrEmpty()) {
            val imgAddTeacherQrcode = findViewById<ImageView>(R.id.img_add_service)
            // Once the image is visible, later taps return early, so the image is loaded only
            // once.
            if (imgAddTeacherQrcode.visibility == View.VISIBLE) return

            imgAddTeacherQrcode.visibility = View.VISIBLE
            GlideUtils.load(addTeacherImage, imgAddTeacherQrcode)
        }
    }
}
