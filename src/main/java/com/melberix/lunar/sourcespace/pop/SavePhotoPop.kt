/*
 * A sheet with save, share and cancel actions that reports the choice to its owner as 1 for save
 * or 2 for share. Cancel and taps on the background close it without calling back.
 */
package com.melberix.lunar.sourcespace.pop

import android.content.Context
import com.melberix.lunar.R
import com.melberix.lunar.databinding.PopSavePhotoBinding
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView

class SavePhotoPop(context: Context, val callback: (Int) -> Unit) : FullScreenPopupView(context) {
    private val binding: PopSavePhotoBinding by lazy { PopSavePhotoBinding.bind(popupImplView) }

    override fun initPopupContent() {
        super.initPopupContent()
        binding.rootView.setOnClickListener { dismiss() }
        binding.cancel.setOnClickListener {
            dismiss()
        }

        binding.savePhoto.setOnClickListener {
            callback(1)
            dismiss()
        }

        // Share dismisses before calling back, the reverse of save's order.
        binding.share.setOnClickListener {
            dismiss()
            callback(2)
        }
    }

    override fun getImplLayoutId(): Int = R.layout.pop_save_photo
}
