/*
 * Holds one key's note, image resource and side-view visibility flags.
 */
package com.melberix.midi.adapter

data class PianoItem(val note: Int, val imgRes: Int, val showLeft: Boolean, val showRight: Boolean)
