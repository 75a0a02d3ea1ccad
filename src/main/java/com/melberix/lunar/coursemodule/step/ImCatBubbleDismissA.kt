/*
 * Dismisses the cat bubble. It removes the placeholder image from the Python root unless
 * xuebanShowing is set, then shows the unread view and writes false under spKey.
 */
package com.melberix.lunar.coursemodule.step

import android.widget.ImageView
import com.prinetia.xzz.utils.SPUtil

internal class ImCatBubbleDismissA(
    private val fragment: CSPythonFragment,
    private val imCatPlaceHolder: ImageView,
    private val spKey: String
) : () -> Unit {
    override fun invoke() {
        if (fragment.xuebanShowing.not()) {
            fragment.getPythonRoot()?.removeView(imCatPlaceHolder)
        }
        fragment.showUnreadView()
        SPUtil.getInstance().put(spKey, false)
    }
}
