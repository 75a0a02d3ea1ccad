/*
 * Describes how one kind of note is drawn: an optional bitmap, a note code and three colors.
 * Equality and hashing use all five values, and because the colors are var, changing one changes
 * the hash.
 */
package com.melberix.midi.view.midiview

import android.graphics.Bitmap

class NoteType(
    val bitmap: Bitmap?, val noteCode: Int,
    var rectColor: Int,
    var activatingRectColor: Int,
    var backgroundColor: Int,
) {


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NoteType) return false

        if (bitmap != other.bitmap) return false
        if (noteCode != other.noteCode) return false
        if (rectColor != other.rectColor) return false
        if (activatingRectColor != other.activatingRectColor) return false
        if (backgroundColor != other.backgroundColor) return false

        return true
    }

    /**
     * A null bitmap contributes 0. For example, the context-less type from initNoteModel, with
     * background color b, goes 0, then -2, then -62, then -1922, ending at -59582 + b.
     */
    override fun hashCode(): Int {
        var result = bitmap?.hashCode() ?: 0
        result = 31 * result + noteCode
        result = 31 * result + rectColor
        result = 31 * result + activatingRectColor
        result = 31 * result + backgroundColor
        return result
    }

    override fun toString(): String {
        return "NoteType(bitmap=$bitmap, noteCode=$noteCode, rectColor=$rectColor, " +
                "activatingRectColor=$activatingRectColor, backgroundColor=$backgroundColor)"
    }
}
