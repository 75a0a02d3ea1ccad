package com.melberix.midi

import android.content.Context
import com.melberix.midi.util.MidiConfigManager
import com.melberix.midi.view.midiview.dip2px

val Context.scalePixelsFloat: Float
    get() {
        // Never below 1. E.g. a width of 2048 px against dip2px(768) = 1536 gives 1.333.
        return if (MidiConfigManager.isPad()) 1f else {
            val width = resources.displayMetrics.widthPixels
            val widthDip = dip2px(768f)
            if (width > widthDip) width / widthDip.toFloat() else 1f
        }
    }

val Context.pianoHeight: Int
    get() {
        val scaleSize = scalePixelsFloat
        val size = MidiConfigManager.pianoHeight()
        // Only the scaled height is capped at dip2px(160); the unscaled height is not capped.
        return if (scaleSize > 1f) {
            val scaledHeight = (dip2px(size.toFloat()) * scaleSize).toInt()
            val maxHeight = dip2px(160f).toInt()
            if (scaledHeight > maxHeight) maxHeight else scaledHeight
        } else {
            dip2px(size.toFloat()).toInt()
        }
    }
