/*
 * Centered popup that shows a work title and offers to open KidsActivity for that work.
 * initPopupContent first binds the view fields through initView, so those fields stay null until
 * the popup content is initialised. Opening the activity, choosing later and closing all dismiss
 * the popup.
 */
package com.melberix.lunar.util.kids

import android.content.Context
import android.widget.ImageView
import cn.melberix.cv.imview.R
import com.melberix.lunar.ui.KidsActivity
import com.melberix.lunar.util.toastSuccess
import com.melberix.lunar.view.FontTextView
import com.melberix.utils.util.isPadDevice
import com.lanreza.commonui.xpopup.core.CenterPopupView

class KidsQrcodePop(context: Context, val workId: String?, val title: String?) :
    CenterPopupView(context) {

    var ivClose: ImageView? = null
    var btOpen: FontTextView? = null
    var tvName: FontTextView? = null
    var tvLater: FontTextView? = null

    /**
     * Pads get pop_kids_scan_layout and every other device gets the _h variant.
     */
    override fun getImplLayoutId(): Int {
        return if (isPadDevice(context)) {
            R.layout.pop_kids_scan_layout
        } else {
            R.layout.pop_kids_scan_layout_h
        }
    }


    override fun initPopupContent() {
        super.initPopupContent()
        // The views must be looked up before the text and listeners below are set. Safe calls mean
        // a missing id is skipped rather than crashing.
        initView()
        tvName?.text = title
        btOpen?.setOnClickListener {
            KidsActivity.start(context, title, workId)
            dismiss()
        }
        // Later and close behave the same way: they show the success hint toast, then dismiss.
        tvLater?.setOnClickListener {
            toastSuccess(cn.melberix.cv.imview.R.string.kids_run_success_hint)
            dismiss()
        }
        ivClose?.setOnClickListener {
            toastSuccess(cn.melberix.cv.imview.R.string.kids_run_success_hint)
            dismiss()
        }
    }

    fun initView() {
        tvName = contentView.findViewById(R.id.tvName)
        btOpen = contentView.findViewById(R.id.btOpen)
        tvLater = contentView.findViewById(R.id.tvLater)
        ivClose = contentView.findViewById(R.id.ivClose)
    }

}
