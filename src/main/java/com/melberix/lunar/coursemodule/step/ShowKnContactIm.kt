/*
 * Hides the contact view and shows the IM view in knRoot with showImView set true; the
 * ShowImCatViewAction handed over may reset that flag.
 */
package com.melberix.lunar.coursemodule.step

import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.lunar.componentbase.tools.gone

class ShowKnContactIm(
    private val fragment: CSKNFragment,
    private val knRoot: ConstraintLayout
) : () -> Unit {
    override fun invoke() {
        fragment.contactView?.gone()
        fragment.showImView = true
        fragment.showImView(knRoot, ShowImCatViewAction(fragment))
    }
}
