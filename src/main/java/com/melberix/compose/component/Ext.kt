/*
 * Dp conversions using the given Density; toPx rounds to a whole pixel count.
 */
package com.melberix.compose.component

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

fun Dp.toSp(density: Density): TextUnit = with(density) { toSp() }

fun Dp.toPx(density: Density): Int = with(density) { roundToPx() }

fun Int.pxToDp(density: Density): Dp = with(density) { toDp() }
