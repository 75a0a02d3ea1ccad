/*
 * Shows a full-screen portrait tips popup whose layout comes from getImplLayoutId and which
 * dismisses itself when the wrapper area or the continue button is tapped, using the shared click
 * helper.
 */
package com.melberix.lunar.view

import android.content.Context
import android.view.View
import com.melberix.lunar.R
import com.melberix.lunar.componentbase.tools.click
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView

class WatchTipsPortPopupView(context: Context) : FullScreenPopupView(context) {
    public override fun getImplLayoutId() = R.layout.layout_watch_tips_port_popup

    public override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.wtWrap).click {
            dismiss()
        }
        findViewById<View>(R.id.wtPortContinue).click {
            dismiss()
        }
    }

    companion object {}
}
