package com.melberix.callmodule.viewmodel.manager

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melberix.callmodule.constant.VCInnerStatus
import com.melberix.callmodule.constant.VCStatus
import com.melberix.callmodule.entity.ScreenShareUiType
import com.melberix.callmodule.entity.VCScreenShareInnerStatus
import com.melberix.callmodule.listener.OnCallStateChangedListener
import com.melberix.callmodule.service.VCForegroundService
import com.melberix.callmodule.utils.VCMainHandlerHelper
import com.melberix.callmodule.utils.postOrSetValue
import com.melberix.rtcsdk.enums.RTCNetworkQuality

/**
 * Central manager for voice call state.
 * It holds the current call status, duration, user states (e.g., video/audio open),
 * and screen sharing information.
 *
 * @param application The application context, used here to start/stop foreground service.
 * @param onCallStateChangedListeners Optional listener for call state changes.
 */
class VCCallStateManager(
    private val application: Application,
    private val mainHandlerHelper: VCMainHandlerHelper,
    private val appLifecycleManager: VCAppLifecycleManager,
    private var onCallStateChangedListeners: OnCallStateChangedListener?,
) {

    // --- LiveData Exposures ---

    private val _sdkCallState = MutableLiveData(VCInnerStatus.IDLE)
    val sdkCallState: LiveData<VCInnerStatus> = _sdkCallState

    /**
     * The business status observers see, derived from the SDK state through mapToVCStatus in
     * updateCallState.
     */
    private val _businessCallState = MutableLiveData(VCStatus.IDLE)
    val businessCallState: LiveData<VCStatus> = _businessCallState

    /**
     * Both durations are in milliseconds and are reset to zero on each connection.
     */
    private val _talkingDurationMs = MutableLiveData(0L)
    val talkingDurationMs: LiveData<Long> = _talkingDurationMs

    private val _screenShareDurationMs = MutableLiveData(0L)
    val screenShareDurationMs: LiveData<Long> = _screenShareDurationMs

    private val _isReconnecting = MutableLiveData(false)
    val isReconnecting: LiveData<Boolean> = _isReconnecting

    private val _isRemoteUserVideoOpen = MutableLiveData(false)
    val isRemoteUserVideoOpen: LiveData<Boolean> = _isRemoteUserVideoOpen

    private val _isLocalUserVideoOpen = MutableLiveData(false)
    val isLocalUserVideoOpen: LiveData<Boolean> = _isLocalUserVideoOpen

    /**
     * Has no initial value, so observers get nothing until the first trigger.
     */
    private val _remoteVideoViewUpdateTrigger = MutableLiveData<Unit>()
    val remoteVideoViewUpdateTrigger: LiveData<Unit> = _remoteVideoViewUpdateTrigger

    private val _localVideoViewUpdateTrigger = MutableLiveData<Unit>()
    val localVideoViewUpdateTrigger: LiveData<Unit> = _localVideoViewUpdateTrigger

    private val _sdkScreenShareState =
        MutableLiveData(VCScreenShareInnerStatus.STATUS_SHARE_IDLE)
    val sdkScreenShareState: LiveData<VCScreenShareInnerStatus> = _sdkScreenShareState

    private val _ntcNetworkQuality = MutableLiveData(RTCNetworkQuality.UNKNOWN)
    val ntcNetworkQuality: LiveData<RTCNetworkQuality> = _ntcNetworkQuality

    private val _changeScreenShareUi = MutableLiveData(ScreenShareUiType.BUBBLE)
    val changeScreenShareUi: LiveData<ScreenShareUiType> = _changeScreenShareUi

    private val _localUserVoiceVolume = MutableLiveData(0f)
    val localUserVoiceVolume: LiveData<Float> = _localUserVoiceVolume

    private val _remoteUserVoiceVolume = MutableLiveData(0f)
    val remoteUserVoiceVolume: LiveData<Float> = _remoteUserVoiceVolume

    /**
     * Starts as open, unlike the other open flags, until resetWhenCallConnected sets the reported
     * value.
     */
    private val _isRemoteUserMicrophoneOpen = MutableLiveData(true)
    val isRemoteUserMicrophoneOpen: LiveData<Boolean> = _isRemoteUserMicrophoneOpen

    private val _isLocalUserAudioOpen = MutableLiveData(false)
    val isLocalUserAudioOpen: LiveData<Boolean> = _isLocalUserAudioOpen

    fun destroy() {
        // Drops only the listener; all LiveData values are kept as they are.
        onCallStateChangedListeners = null
    }

    // --- State Update Methods ---

    /**
     * Updates the internal SDK-level and business-level call state.
     * It also manages the foreground service's lifecycle based on the call connection status.
     * @param state The new internal call status.
     */
    fun updateCallState(state: VCInnerStatus) {
        // Repeating the current state is ignored, so the service is not started or stopped twice
        // for the same state.
        if (state != _sdkCallState.value) {
            postOrSetValue(_sdkCallState, state)

            // Manage foreground service based on call state
            // 1. In the background, the service runs while the call is connected and is stopped otherwise
            // 2. When the call becomes idle, the service is always stopped

            if (appLifecycleManager.isAppBackground) {
                // In the background the service follows the connection: it is started on connect
                // and stopped on any non-connected state.
                if (state.isConnected()) {
                    VCForegroundService.startService(application)
                } else {
                    VCForegroundService.stopService(application)
                }
            }

            // Runs whether or not the app is in the background, so an idle call never keeps the
            // service running.
            if (state == VCInnerStatus.IDLE) {
                VCForegroundService.stopService(application)
            }
        }

        // Map to the external business status and notify the listener
        val businessState = state.mapToVCStatus()
        // Compared on its own, so the listener is called only when the mapped business status
        // differs from the stored one, even if the SDK state changed.
        if (businessState != _businessCallState.value) {
            postOrSetValue(_businessCallState, businessState)
            mainHandlerHelper.invokeOnMain {
                onCallStateChangedListeners?.onCallStateChanged(businessState)
            }
        }
    }

    /**
     * Updates whether the app is in the background and manages the foreground service accordingly.
     * @param isBackground A boolean indicating if the app is entering the background.
     */
    fun updateAppIsBackground(isBackground: Boolean) {
        // Acts only while the call is connected; a null or non-connected state changes nothing.
        if (isBackground) {
            // If the app enters the background and the call is connected, start the service to keep the process alive
            _sdkCallState.value?.let {
                if (it.isConnected()) VCForegroundService.startService(
                    application
                )
            }
        } else {
            // When the app returns to the foreground while the call is connected, stop the service
            _sdkCallState.value?.let {
                // Returning to the foreground stops the service only for a connected call; an idle
                // call's service was already stopped by updateCallState.
                if (it.isConnected()) VCForegroundService.stopService(
                    application
                )
            }
        }
    }

    /** Updates the talking duration in milliseconds. */
    fun updateTalkingDuration(durationMs: Long) {
        postOrSetValue(_talkingDurationMs, durationMs)
    }

    /** Updates the screen sharing duration in milliseconds. */
    fun updateScreenShareDuration(durationMs: Long) {
        postOrSetValue(_screenShareDurationMs, durationMs)
    }

    /** Updates the reconnecting status. */
    fun updateReconnecting(isReconnecting: Boolean) {
        postOrSetValue(_isReconnecting, isReconnecting)
    }

    /** Updates whether the remote user's video is open. */
    fun updateRemoteUserVideoOpen(isOpen: Boolean) {
        postOrSetValue(_isRemoteUserVideoOpen, isOpen)
    }

    /** Updates whether the local user's video is open. */
    fun updateLocalUserVideoOpen(isOpen: Boolean) {
        postOrSetValue(_isLocalUserVideoOpen, isOpen)
    }

    /** Updates whether the local user's audio is open. */
    fun updateLocalUserAudioOpen(isOpen: Boolean) {
        postOrSetValue(_isLocalUserAudioOpen, isOpen)
    }

    /** Triggers an update of the remote user's video view. */
    fun triggerRemoteVideoViewUpdate() {
        // Posting Unit again still notifies observers, since LiveData dispatches every new value
        // even when it equals the old one.
        postOrSetValue(_remoteVideoViewUpdateTrigger, Unit)
    }

    /** Triggers an update of the local user's video view. */
    fun triggerLocalVideoViewUpdate() {
        postOrSetValue(_localVideoViewUpdateTrigger, Unit)
    }

    /**
     * Resets various states related to an ongoing call upon successful connection.
     * @param isRemoteAudioOpen The status of the remote user's microphone.
     */
    fun resetWhenCallConnected(isRemoteAudioOpen: Boolean) {
        // Sets the start-of-call defaults: both durations zero, not reconnecting, both videos off,
        // local audio on, and the remote microphone as the caller reports it.
        updateTalkingDuration(0L)
        updateScreenShareDuration(0L)
        updateReconnecting(false)
        updateRemoteUserVideoOpen(false)
        updateLocalUserVideoOpen(false)
        updateRemoteUserMicrophoneOpen(isRemoteAudioOpen)
        updateLocalUserAudioOpen(true)
    }

    /**
     * Updates the internal SDK-level screen share state and notifies the listener with the business-level state.
     * @param state The new internal screen share status.
     */
    fun updateScreenShareState(state: VCScreenShareInnerStatus) {
        if (state != _sdkScreenShareState.value) {
            postOrSetValue(_sdkScreenShareState, state)
            // Unlike updateCallState, this listener is called directly on the caller's thread, not
            // through mainHandlerHelper.
            onCallStateChangedListeners?.onScreenStateChanged(
                state.mapToVCStatus()
            )
        }
    }

    /** Updates the network quality. */
    fun updateNtcNetworkQuality(ntcNetworkQuality: RTCNetworkQuality) {
        postOrSetValue(_ntcNetworkQuality, ntcNetworkQuality)
    }

    /** Toggles the screen share UI between bubble and detail view. */
    fun changeScreenShareUiType() {
        // Any value other than BUBBLE, including null, switches to BUBBLE.
        if (_changeScreenShareUi.value == ScreenShareUiType.BUBBLE) {
            postOrSetValue(_changeScreenShareUi, ScreenShareUiType.DETAIL)
        } else {
            postOrSetValue(_changeScreenShareUi, ScreenShareUiType.BUBBLE)
        }
    }

    fun setScreenShareUiType(screenShareUiType: ScreenShareUiType) {
        postOrSetValue(_changeScreenShareUi, screenShareUiType)
    }

    /** Updates the local user's voice volume level. */
    fun updateLocalUserVoiceVolume(volume: Float) {
        postOrSetValue(_localUserVoiceVolume, volume)
    }

    /** Updates the remote user's voice volume level. */
    fun updateRemoteUserVoiceVolume(volume: Float) {
        postOrSetValue(_remoteUserVoiceVolume, volume)
    }

    /** Updates whether the remote user's microphone is open. */
    fun updateRemoteUserMicrophoneOpen(isOpen: Boolean) {
        postOrSetValue(_isRemoteUserMicrophoneOpen, isOpen)
    }
}
