package com.melberix.callmodule.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melberix.callmodule.entity.VCCommonConfig
import com.melberix.callmodule.interfaces.IVCDependencies
import com.melberix.callmodule.listener.OnCallStateChangedListener
import com.melberix.callmodule.utils.VCBusinessLog
import com.melberix.rtcsdk.log.RTCLog

/**
 * Voice Call ViewModel Factory.
 *
 * @param application The application context.
 * @param vcCommonConfig The common configuration for voice call.
 * @param iVoiceCallDependencies The dependencies required for voice call.
 * @param callLog The call log.
 * @param vcBusinessLog The common log.
 * @param onCallStateChangedListeners The listener for call state changes.
 * @property application The application context.
 * @property vcCommonConfig The common configuration for voice call.
 * @property iVoiceCallDependencies The dependencies required for voice call.
 * @property callLog The call log.
 * @property vcBusinessLog The common log.
 * @property onCallStateChangedListeners The listener for call state changes.
 * @constructor Creates a Voice Call ViewModel Factory.
 */
class VCViewModelFactory(
    private val application: Application,
    private val vcCommonConfig: VCCommonConfig,
    private val iVoiceCallDependencies: IVCDependencies,
    private val callLog: RTCLog? = null,
    private val vcBusinessLog: VCBusinessLog? = null,
    private var onCallStateChangedListeners: OnCallStateChangedListener? = null,
) : ViewModelProvider.Factory {
    /**
     * Only VCViewModel is built and every other class is rejected. The optional log and listener
     * arguments are passed through unchanged, including null.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom accepts VCViewModel or any supertype of it, such as ViewModel itself;
        // the object returned is always a VCViewModel.
        if (modelClass.isAssignableFrom(VCViewModel::class.java)) {
            // Safe to cast here because we've checked it's a VCViewModel
            val viewModel = VCViewModel(
                application,
                vcCommonConfig,
                iVoiceCallDependencies,
                callLog,
                vcBusinessLog,
                onCallStateChangedListeners
            )
            // The cast is unchecked at runtime because T is erased, so the check above is all that
            // guards it.
            return viewModel as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
