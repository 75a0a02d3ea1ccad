/*
 * Full-screen popup showing the pop_photo_coding_guide layout, which closes only when its
 * know_button is tapped.
 */
package com.melberix.lunar.photocoding

import android.content.Context
import android.view.View
import com.melberix.lunar.R
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView

class GuidePopView(context: Context): FullScreenPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.pop_photo_coding_guide
    }

    override fun initPopupContent() {
        super.initPopupContent()
        findViewById<View>(R.id.know_button).setOnClickListener {
            dismiss()
        }
    }
}
