/*
 * Shows KidsQrcodePop as a custom XPopup that closes on back press but ignores touches outside it.
 */
package com.melberix.lunar.util.kids

import android.content.Context
import com.lanreza.commonui.xpopup.XPopup

object KidsScanDialogUtils {

    fun showKidsDialog(context: Context, workId: String?, title: String?) {
        XPopup.Builder(context).apply {
            hasNavigationBar(false)
            hasStatusBar(false)
            dismissOnBackPressed(true)
            dismissOnTouchOutside(false)
        }.asCustom(KidsQrcodePop(context, workId, title)).show()
    }

}
