/*
 * Shows a centered popup with a phone number that the user can tap to call. Tapping the number or
 * the dial button both go through dialPhone, which first asks canDial whether the device has a
 * phone radio; if it does not, or dialing throws, an error toast is shown instead. The close icon
 * dismisses the popup. In landscape, the root layout's height is capped so it fits the screen.
 */
package com.melberix.lunar.pop

import android.content.Context
import android.telephony.TelephonyManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.live.R
import com.melberix.lunar.util.toastError
import com.melberix.shapeableui.shape.CvShapeConstraintLayout
import com.melberix.shapeableui.shape.CvShapeTextView
import com.melberix.utils.util.CuPhoneUtils
import com.melberix.utils.util.CuScreenUtils
import com.lanreza.commonui.xpopup.core.CenterPopupView

class ContactTeacherPop(context: Context, val phoneNumber: String) : CenterPopupView(context) {

    /**
     * The lazy lookups run on first access inside initPopupContent, after the popup layout has
     * been inflated.
     */
    private val tvPhone by lazy { this.findViewById<TextView>(R.id.tv_phone) }
    private val tvDialPhone by lazy { findViewById<CvShapeTextView>(R.id.tv_dial_phone) }
    private val ivClose by lazy { findViewById<ImageView>(R.id.iv_close) }
    private val root by lazy { findViewById<CvShapeConstraintLayout>(R.id.root) }

    override fun initPopupContent() {
        super.initPopupContent()
        tvPhone?.text = phoneNumber
        tvPhone?.setOnClickListener {
            dialPhone(phoneNumber)
        }
        tvDialPhone?.setOnClickListener {
            dialPhone(phoneNumber)
        }
        ivClose?.setOnClickListener {
            dismiss()
        }
        if (CuScreenUtils.isLandscape()) {
            // Only landscape gets the height cap; portrait keeps the layout's own height.
            changeSize(root)
        }
    }

    override fun getImplLayoutId() = R.layout.pop_contact_teacher

    /**
     * 横屏，宽度不需要多大，但高度可能需要进行适配
     */
    fun changeSize(layout: CvShapeConstraintLayout?) {
        val params = layout?.layoutParams as? ConstraintLayout.LayoutParams
        // For example, a screen height of 1080 px with dp_34 resolving to 68 px gives a limit of
        // 1012.
        val maxHeight: Float = CuScreenUtils.getScreenHeight() - context.resources.getDimension(R.dimen.dp_34)
        // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are negative, so only a fixed height above the
        // limit is reduced.
        if (params != null && params.height > maxHeight) {
            // The dimension is truncated to Int before subtracting, so the result can differ from
            // maxHeight by under one pixel.
            params.height = CuScreenUtils.getScreenHeight() - context.resources.getDimension(R.dimen.dp_34).toInt()
            layout?.layoutParams = params
        }
    }

    fun dialPhone(phoneNumber: String) {
        try {
            if (canDial()) {
                CuPhoneUtils.dial(phoneNumber)
            } else {
                toastError("无法拨打电话，请检查是否有插卡")
            }
        } catch (e: Exception) {
            toastError("无法拨打电话，请检查是否有插卡")
        }
    }

    fun canDial(): Boolean {
        // Returns false when there is no telephony service or its phone type is PHONE_TYPE_NONE,
        // as on devices without a radio.
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        return telephonyManager != null && telephonyManager.phoneType != TelephonyManager.PHONE_TYPE_NONE
    }
}
