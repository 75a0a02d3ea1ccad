/*
 * Bundles a call module behind one client object. init builds the loggers, a view model held by
 * its own store owner, the call and screen-share views and a view manager, and wires fan-out
 * listeners so view-model and popup events reach every externally registered listener. Incoming
 * JSON messages are logged, parsed with Gson and handed to the view model, and a null parse result
 * drops the message. An atomic flag gates most public methods, so calls made before init or after
 * destroy return early or give defaults. destroy releases everything, then clears this client from
 * VCClientManager.
 */
package com.melberix.callmodule

import android.app.Application
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.melberix.callmodule.constant.VCCallType
import com.melberix.callmodule.constant.VCStatus
import com.melberix.callmodule.entity.VCCallMsgContent
import com.melberix.callmodule.entity.VCCaptureMsgContent
import com.melberix.callmodule.entity.VCCommonConfig
import com.melberix.callmodule.entity.VCScreenShareBusinessStatus
import com.melberix.callmodule.entity.VCViolationInfo
import com.melberix.callmodule.interfaces.IVCBasicFunc
import com.melberix.callmodule.interfaces.IVCDependencies
import com.melberix.callmodule.interfaces.IVCExtendFunc
import com.melberix.callmodule.listener.OnCallStateChangedListener
import com.melberix.callmodule.listener.OnVCPopupStateListener
import com.melberix.callmodule.screenshare.ui.VCScreenShareView
import com.melberix.callmodule.ui.VCCallView
import com.melberix.callmodule.ui.VCViewManager
import com.melberix.callmodule.utils.VCBusinessLog
import com.melberix.callmodule.viewmodel.VCViewModel
import com.melberix.callmodule.viewmodel.VCViewModelFactory
import com.melberix.callmodule.viewmodel.VCViewModelStoreOwner
import com.melberix.rtcsdk.log.RTCLog
import io.agora.agoraeducore.core.internal.framework.utils.GsonUtil
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

class VCClient : IVCBasicFunc, IVCExtendFunc {

    /**
     * compareAndSet on this flag lets init build only once per cycle and destroy tear down only
     * once per init, even if either is called repeatedly or from several threads.
     */
    private var initialized = AtomicBoolean(false)
    internal var vcDebugLog: RTCLog? = null
    private var vcBusinessLog: VCBusinessLog? = null

    /**
     * Copy-on-write iteration works on a snapshot, so a listener that adds or removes listeners
     * inside its callback does not disturb the forEach in progress.
     */
    private val onCallStateChangedListeners = CopyOnWriteArrayList<OnCallStateChangedListener>()

    private var vcViewModelStoreOwner: VCViewModelStoreOwner? = null
    private var vcViewModel: VCViewModel? = null

    private var vcViewManager: VCViewManager? = null
    private var vcView: VCCallView? = null
    private var vcScreenShareView: VCScreenShareView? = null

    private val onVCPopupStateListeners = CopyOnWriteArrayList<OnVCPopupStateListener>()

    override fun init(
        application: Application,
        vcCommonConfig: VCCommonConfig,
        dependImpl: IVCDependencies
    ) {
        // Only the caller that flips false to true builds anything; a second init, even with a
        // different config or dependencies, leaves the existing objects in place until destroy.
        if (initialized.compareAndSet(false, true)) {
            vcDebugLog = RTCLog(
                vcCommonConfig.debug,
                object : RTCLog.IReportLog {
                    override fun report(params: Map<String, String>, uploadType: String?) {
                        dependImpl.reportTechnicalLog(params, uploadType)
                    }
                }
            )
            vcBusinessLog = VCBusinessLog(dependImpl)

            // One internal listener is handed to the view model factory and relays each event to
            // every external listener. External listeners can therefore be added or removed at any
            // time after init without touching the view model.
            val onCallStateChangedListener = object : OnCallStateChangedListener {
                override fun onCallStateChanged(type: VCStatus) {
                    onCallStateChangedListeners.forEach { it.onCallStateChanged(type) }
                }

                override fun onScreenStateChanged(status: VCScreenShareBusinessStatus) {
                    onCallStateChangedListeners.forEach {
                        it.onScreenStateChanged(status)
                    }
                }
            }

            // The view model is scoped to this private store owner rather than to an Activity or
            // Fragment, so it lives until destroy calls the owner's destroy.
            vcViewModelStoreOwner = VCViewModelStoreOwner()
            vcViewModel = ViewModelProvider(
                vcViewModelStoreOwner!!,
                VCViewModelFactory(
                    application,
                    vcCommonConfig,
                    dependImpl,
                    vcDebugLog,
                    vcBusinessLog,
                    onCallStateChangedListener
                )
            )[VCViewModel::class.java]

            val onVCPopupStateListener = object : OnVCPopupStateListener {
                override fun onCollapsed() {
                    onVCPopupStateListeners.forEach { it.onCollapsed() }
                }

                override fun onExpand() {
                    onVCPopupStateListeners.forEach { it.onExpand() }
                }
            }
            // Both views share the same view model instance and the same popup listener, so popup
            // events from either view reach the same external listeners.
            vcViewModel?.let {
                vcView = VCCallView(
                    application,
                    it,
                    vcBusinessLog,
                    vcDebugLog,
                    onVCPopupStateListener
                )
                vcScreenShareView = VCScreenShareView(
                    application,
                    it,
                    vcBusinessLog,
                    vcDebugLog,
                    onVCPopupStateListener
                )
            }
            // The view manager is created only when the call view exists, and it receives the
            // possibly null screen-share view alongside it.
            vcView?.let {
                vcViewManager = VCViewManager(
                    application,
                    it,
                    vcScreenShareView
                )
            }

            vcDebugLog?.log(params = mutableMapOf("message" to "sdkInit"))
        }
    }

    override fun destroy() {
        if (initialized.compareAndSet(true, false)) {
            vcDebugLog?.log(params = mutableMapOf("message" to "sdkDestroy"))
            // Each teardown step is wrapped in runCatching, so an exception from one component
            // does not stop the remaining components from being released and their references
            // nulled.
            runCatching {
                vcDebugLog?.destroy()
            }
            vcDebugLog = null
            runCatching {
                vcBusinessLog?.destroy()
            }
            vcBusinessLog = null

            runCatching {
                vcViewModelStoreOwner?.destroy()
            }
            vcViewModelStoreOwner = null
            vcViewModel = null

            runCatching {
                vcViewManager?.destroy()
            }
            vcViewManager = null
            runCatching {
                vcView?.destroy()
            }
            vcView = null
            runCatching {
                vcScreenShareView?.destroy()
            }
            vcScreenShareView = null
            // External listeners are dropped here, so after a later init callers must register
            // them again.
            onCallStateChangedListeners.clear()
            onVCPopupStateListeners.clear()
            // Only clears the manager's slot if it still points to this client, so destroying a
            // stale client cannot wipe out a newer current instance.
            VCClientManager.setInstanceNullIfSame(this)
        }
    }

    override fun receiveCallMessage(callType: VCCallType, callJsonStr: String) {
        if (!initialized.get()) {
            return
        }
        vcDebugLog?.log(
            params = mutableMapOf(
                "callType" to callType.name,
                "message" to "receiveCallMessage",
                "extra" to callJsonStr
            )
        )
        // A null parse result returns without logging the business event or forwarding anything to
        // the view model.
        val callMessage =
            GsonUtil.parseToObject(callJsonStr, VCCallMsgContent::class.java) ?: return
        callMessage.apply {
            parseAndSetRtcConfig()
            // The business log is sent only when status is exactly 1; a null status or any other
            // value skips it, but the message is still forwarded below.
            if (status != null && status == 1) {
                sendReceiveCallLog(callType)
            }
        }
        vcViewModel?.receiveCallMessage(callType, callMessage)
    }

    override fun receiveScreenShareMessage(screenShareJsonStr: String) {
        if (!initialized.get()) {
            return
        }
        vcDebugLog?.log(
            params = mutableMapOf(
                "message" to "receiveScreenShareMessage",
                "extra" to screenShareJsonStr
            )
        )
        val screenShareMessage = GsonUtil.parseToObject(
            screenShareJsonStr,
            VCCaptureMsgContent::class.java
        ) ?: return
        screenShareMessage.parseAndSetRtcConfig()
        vcViewModel?.receiveScreenShareMessage(screenShareMessage)
    }

    override fun receiveViolationMessage(extension: String?) {
        // A null or blank extension returns before any logging or parsing.
        if (!initialized.get() || extension.isNullOrBlank()) {
            return
        }
        vcDebugLog?.log(
            params = mutableMapOf(
                "message" to "receiveViolationMessage",
                "extra" to extension
            )
        )
        val violationInfo =
            GsonUtil.parseToObject(extension, VCViolationInfo::class.java) ?: return
        vcViewModel?.receiveViolation(violationInfo)
    }

    override fun addOnCallStateChangedListener(listener: OnCallStateChangedListener) {
        if (!initialized.get()) {
            return
        }
        // The contains check prevents duplicate registration, so one listener is not called twice
        // per event.
        if (!onCallStateChangedListeners.contains(listener)) {
            onCallStateChangedListeners.add(listener)
        }
    }

    override fun removeOnCallStateChangedListener(listener: OnCallStateChangedListener) {
        if (!initialized.get()) {
            return
        }
        onCallStateChangedListeners.remove(listener)
    }

    override fun observeCallState(lifecycleOwner: LifecycleOwner, observer: Observer<VCStatus>) {
        if (!initialized.get()) {
            return
        }
        // Before init or after destroy nothing is registered, and the caller gets no error.
        vcViewModel?.businessCallState?.observe(lifecycleOwner, observer)
    }

    /**
     * IDLE is returned both when the client is uninitialized and when the state has no value yet.
     */
    override fun getCurrentCallState(): VCStatus {
        if (!initialized.get()) {
            return VCStatus.IDLE
        }
        return vcViewModel?.businessCallState?.value ?: VCStatus.IDLE
    }

    override fun stopCall() {
        if (!initialized.get()) {
            return
        }
        // Screen sharing is stopped before the call itself.
        vcViewModel?.stopScreenShare()
        vcViewModel?.stopCall()
    }

    override fun changeOrientation(isPortrait: Boolean) {
        if (!initialized.get()) {
            return
        }
        vcDebugLog?.log(
            params = mutableMapOf(
                "message" to "changeOrientation",
                "extra" to isPortrait.toString()
            )
        )
        // Both views receive the orientation, whichever of them is currently showing.
        vcView?.changeOrientation(isPortrait)
        vcScreenShareView?.changeOrientation(isPortrait)
    }

    override fun imKickOff() {
        if (!initialized.get()) {
            return
        }
        vcViewModel?.imKickOff()
    }

    override fun collapsedCallPopup() {
        if (!initialized.get()) {
            return
        }
        vcView?.collapsedDetailPopup()
    }

    override fun addOnCallPopupStateListener(listener: OnVCPopupStateListener) {
        if (!initialized.get()) {
            return
        }
        if (!onVCPopupStateListeners.contains(listener)) {
            onVCPopupStateListeners.add(listener)
        }
    }

    override fun removeOnCallPopupStateListener(listener: OnVCPopupStateListener) {
        if (!initialized.get()) {
            return
        }
        onVCPopupStateListeners.remove(listener)
    }

    /**
     * Returns null before init or after destroy, when the view manager is not available.
     */
    override fun getZTopFrameLayout(): FrameLayout? {
        if (!initialized.get()) {
            return null
        }
        return vcViewManager?.zTopFrameLayout
    }

    /**
     * Only VOICE_CALL produces the received_call business event; every other call type is ignored.
     */
    private fun sendReceiveCallLog(type: VCCallType) {
        when (type) {
            VCCallType.VOICE_CALL -> {
                vcBusinessLog?.send("received_call")
            }

            else -> {
                // nothing
            }
        }
    }

    /**
     * Unlike the other public methods, this one has no initialized check; before init or after
     * destroy the view model is null and the call does nothing.
     */
    fun onIMConnected() {
        vcViewModel?.onIMConnected()
    }

    /**
     * Falls back to 0 when no view model exists, that is, before init or after destroy.
     */
    fun getBusinessCallType(): Int {
        return vcViewModel?.businessCallType ?: 0
    }
}
