/*
 * Zero-argument callback with an empty body; the wrong-answer sound uses it.
 */
package com.melberix.interact_video.interact

internal object FloatClickNoOpCallback : () -> Unit {
    override fun invoke() {}
}
