/*
 * Declares host-facing controls for a call: collapsing the popup, switching orientation, stopping
 * the call, and reading or observing call state. Popup and state listeners are registered and
 * removed in matching add/remove pairs.
 */
package com.melberix.callmodule.interfaces

import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.melberix.callmodule.constant.VCStatus
import com.melberix.callmodule.listener.OnCallStateChangedListener
import com.melberix.callmodule.listener.OnVCPopupStateListener

interface IVCExtendFunc {
    fun collapsedCallPopup()
    fun changeOrientation(toPortrait: Boolean)
    fun stopCall()
    fun getCurrentCallState(): VCStatus
    fun observeCallState(lifecycleOwner: LifecycleOwner, observer: Observer<VCStatus>)
    fun addOnCallPopupStateListener(listener: OnVCPopupStateListener)
    fun removeOnCallPopupStateListener(listener: OnVCPopupStateListener)
    fun imKickOff()
    /**
     * The return type is nullable, so callers must handle the case where no layout is returned.
     */
    fun getZTopFrameLayout(): FrameLayout?
    fun addOnCallStateChangedListener(listener: OnCallStateChangedListener)
    fun removeOnCallStateChangedListener(listener: OnCallStateChangedListener)

}
