/*
 * Supplies BaseAudioRecorderHelper with an AiSpiritAudioRecorderView and passes the parent, child
 * and optional pre-record callback unchanged to the base helper.
 */
package com.melberix.lunar.util

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.melberix.lunar.view.AiSpiritAudioRecorderView

class AiSpiritAudioRecorderHelper(
    parent: ViewGroup,
    child: View,
    beforeRecordStart: (() -> Unit)? = null,
) : BaseAudioRecorderHelper(parent, child, beforeRecordStart) {
    override fun createAudioRecorderView(context: Context): AiSpiritAudioRecorderView =
        AiSpiritAudioRecorderView(context)
}
