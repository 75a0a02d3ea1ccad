package com.taltaria.jdcrcameragesture.data

/**
 * Where the hand is in the frame, normalised to 0..1 (x to the right, y down).
 */
data class GesturePosition(val x: Float, val y: Float)
