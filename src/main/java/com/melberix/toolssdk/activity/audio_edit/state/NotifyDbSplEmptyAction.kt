/*
 * A callback that does nothing when it is invoked.
 */
package com.melberix.toolssdk.activity.audio_edit.state

internal object NotifyDbSplEmptyAction : () -> Unit {

    override fun invoke() {
        // ignore
    }

}
