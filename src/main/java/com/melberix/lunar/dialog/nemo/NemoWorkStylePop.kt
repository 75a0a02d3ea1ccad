/*
 * Full-screen popup with two choice images and a close button. Its layout is picked when the popup
 * asks for it, from the device type and display rotation. Tapping a choice dismisses the popup and
 * reports 0 for story or 1 for game through callBack. Closing dismisses it without calling back,
 * so this class only ever passes 0 or 1.
 */
package com.melberix.lunar.dialog.nemo

import android.annotation.SuppressLint
import android.content.Context
import android.view.Surface
import android.view.View
import android.view.WindowManager
import com.melberix.lunar.R
import com.melberix.lunar.util.ScreenUtils
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView

@SuppressLint("ViewConstructor")
class NemoWorkStylePop (context: Context, var callBack: (Int) -> Unit) : FullScreenPopupView(context) {
    override fun getImplLayoutId(): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val rotation = windowManager.defaultDisplay.rotation
        // The landscape layout is used only on a tablet rotated 90 or 270 degrees, and phones
        // always get the portrait layout. Both layouts must define close_image, image_story and
        // image_game, or initPopupContent fails.
        return if (ScreenUtils.isPad(context) && (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270))
            R.layout.pop_nemo_style_v_land
        else
            R.layout.pop_nemo_style_v_pt
    }

    override fun initPopupContent() {
        super.initPopupContent()

        findViewById<View>(R.id.close_image).setOnClickListener {
            dismiss()
        }

        findViewById<View>(R.id.image_story).setOnClickListener {
            // Dismiss comes first, so the popup is already closing when the callback starts an
            // activity or another popup.
            dismiss()
            callBack(0)
        }

        findViewById<View>(R.id.image_game).setOnClickListener {
            dismiss()
            callBack(1)
        }
    }
}
