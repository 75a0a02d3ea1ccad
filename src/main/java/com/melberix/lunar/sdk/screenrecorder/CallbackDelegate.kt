package com.melberix.lunar.sdk.screenrecorder

/** What a ScreenRecorder tells while it records; every event does nothing unless overridden. */
abstract class CallbackDelegate {
    open fun onStart() {}

    open fun onRecording(presentationTimeUs: Long) {}

    open fun onAudioLevel(amplitude: Float) {}

    open fun onStop(error: Throwable?) {}

    open fun onError(exception: Exception) {}
}
