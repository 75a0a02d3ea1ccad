/*
 * Shows a full-screen music generation popup whose close icon dismisses it and then calls the
 * supplied click listener.
 */
package com.melberix.toolssdk.view.pop

import android.content.Context
import android.view.View
import com.melberix.toolssdk.R
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView

class GeneratingMusicLFullScreenPop(context: Context, private val closeCLickListener: View.OnClickListener) :
    FullScreenPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.toolsdk_layout_pop_generate_music
    }

    override fun initPopupContent() {
        super.initPopupContent()
        // The dismiss happens first, so the callback runs after closing has already started.
        findViewById<View>(R.id.iv_close_page).setOnClickListener {
            dismiss()
            closeCLickListener.onClick(it)
        }
    }
}
