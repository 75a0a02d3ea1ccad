/*
 * Shows a warning toast that a recording is already in progress.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.util.toastWarn

class StartAudioRecordingWarning {
    operator fun invoke() {
        toastWarn(com.melberix.lunar.R.string.cs_recording_in_progress)
    }
}
