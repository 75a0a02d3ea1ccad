package com.melberix.toolssdk.activity.audio_edit

abstract class BaseRecordStateInterface(val activity: AudioEditableActivity) {

    /**
     * Defaults to 60; subclasses may override it.
     */
    open val recordTime: Int = 60

    open fun onStop() {}

    /** Moves the screen to the state that follows this one. */
    open fun nextStep() {}

    abstract fun updateUI()
}
