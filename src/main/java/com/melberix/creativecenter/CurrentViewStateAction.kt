/*
 * Deferred action that computes the value passed to NewBcmFragment.showXuebanMao from the captured
 * show flag and the fragment's live state at the moment it runs, not when it was created.
 */
package com.melberix.creativecenter

import android.util.Log

class CurrentViewStateAction: Function0<Unit> {
    var activity:NewBcmFragment? = null
    var show:Boolean = false
    var isBlock:Boolean = false
    var isFromWeb:Boolean = false

    constructor(activity: NewBcmFragment?, flag: Boolean, block: Boolean, isFromWeb: Boolean) : super() {
        this.activity = activity
        this.show = flag
        this.isBlock = block
        this.isFromWeb = isFromWeb
    }

    override fun invoke() {
        Log.d("nemo创作", "学伴准备是否显示:" + show + ",flyout:" + activity!!.nemoWebFlyoutShow + ",isBlock:" + isBlock + ",currentStatus:" + activity!!.currentStatus)
        // While the fragment's web flyout is shown, only calls marked isFromWeb may change the
        // state. All other calls return early.
        if (!isFromWeb && activity!!.nemoWebFlyoutShow) {
            Log.d("nemo创作", "flyout在显示,不改学伴猫状态")
            return
        }
        val editInstance = activity!!.hanshubarVM?.isEditHanshuModel?.get() == true
        // Example: show=true with currentStatus 2 and no edit mode gives true. currentStatus 0 or
        // -1, or an active edit mode, forces false. isBlock is only logged.
        activity!!.showXuebanMao(show && activity!!.currentStatus != 0 && activity!!.currentStatus != -1 && !editInstance)
    }
}
