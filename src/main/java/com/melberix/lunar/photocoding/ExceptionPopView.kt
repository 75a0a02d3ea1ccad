/*
 * Shows a full-screen notice when a photo-coding attempt fails. setView stores a title, an image
 * and the guide area's visibility, and initPopupContent applies them after wiring the buttons.
 * Retake runs the callback and dismisses the popup. Close only dismisses it. Both buttons send a
 * click event whose name depends on whether the guide area is visible. The guide text opens
 * GuidePopView on top of this popup.
 */
package com.melberix.lunar.photocoding

import android.content.Context
import android.view.View
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.lunar.R
import com.melberix.lunar.databinding.PopTimeoutBinding
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.ScreenUtils
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.enums.PopupAnimation
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView

class ExceptionPopView(context: Context, val callBack: () -> Unit): FullScreenPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.pop_timeout
    }

    /**
     * Bound lazily to popupImplView, so it may only be touched from initPopupContent onward, once
     * the pop_timeout layout is inflated.
     */
    private val binding by lazy {
        PopTimeoutBinding.bind(popupImplView)
    }
    /**
     * Each of these stays null unless setView is called, and a null value keeps whatever the
     * layout defines.
     */
    var imageId:Int?=null
    var title:String?=null
    var toGuideVisable:Int?=null

    override fun initPopupContent() {
        super.initPopupContent()
        // On pads the hint image is pulled up to a vertical bias of 0.3 instead of the layout's
        // default.
        if (ScreenUtils.isPad(context)) {
            val params = binding.hintImg.layoutParams as ConstraintLayout.LayoutParams
            params.verticalBias = 0.3f
            binding.hintImg.layoutParams = params
        }
        binding.retakePhoto.setOnClickListener {
            callBack.invoke()
            // A visible guide area selects the "null" event names, and any other visibility
            // selects the "overtime" names.
            if (binding.toGuide.visibility == View.VISIBLE) {
                CmHelper.sendPhotoCodingClick(context,"identification_null_remake")
            }
            else {
                CmHelper.sendPhotoCodingClick(context,"identification_overtime_remake")
            }
            dismiss()
        }
        binding.close.setOnClickListener {
            if (binding.toGuide.visibility == View.VISIBLE) {
                CmHelper.sendPhotoCodingClick(context,"identification_null_close")
            }
            else {
                CmHelper.sendPhotoCodingClick(context,"identification_overtime_close")
            }
            dismiss()
        }
        binding.toGuideTx.setOnClickListener {
            // Back press and outside touches are disabled, so the guide closes only through its
            // own button.
            XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .hasStatusBar(false)
                .hasNavigationBar(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(GuidePopView(context))
                .show()
            CmHelper.sendPhotoCodingClick(context,"identification_null_check")
        }
        // Applied last and only once, so setView must run before the popup is shown for its values
        // to appear.
        toGuideVisable?.let { binding.toGuide.visibility = it }
        title?.let { binding.hintText.text = it }
        imageId?.let { binding.hintImg.setImageResource(it) }
    }
    /**
     * Returns this so the call can be chained between construction and passing the popup to
     * XPopup.
     */
    fun setView(title:String, @DrawableRes imageId:Int, toGuideVisable:Int):ExceptionPopView{
        this.toGuideVisable = toGuideVisable
        this.title = title
        this.imageId = imageId
        return this
    }
}
