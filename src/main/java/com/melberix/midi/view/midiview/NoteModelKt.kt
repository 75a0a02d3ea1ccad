/*
 * Builds a NoteModel whose NoteType carries a bitmap decoded from a drawable resource, leaving all
 * other note fields at their defaults, so rightPercentAtPlayLine starts at 1f.
 */
package com.melberix.midi.view.midiview

import android.content.Context
import android.graphics.BitmapFactory
import androidx.annotation.DrawableRes


fun initNoteModel(
    context: Context?,
    @DrawableRes resId: Int,
    noteCode: Int,
    rectColor: Int,
    activatingRectColor: Int, backgroundColor: Int
): NoteModel {
    // With no context nothing can be decoded, so the type gets a null bitmap, note code -2 and
    // zero rect colors, and only backgroundColor is kept.
    if (context == null) {
        return NoteModel(
            noteType = NoteType(
                null, -2,
                0, 0, backgroundColor)
        )
    }
    val drawable = BitmapFactory.decodeResource(
        context.resources,
        resId
    )
    return NoteModel(
        noteType = NoteType(
            drawable, noteCode, rectColor,
            activatingRectColor, backgroundColor
        )
    )
}
