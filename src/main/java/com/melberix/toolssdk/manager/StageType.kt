/*
 * Two stage orientations, Portrait and Landscape, mapped to the integer codes 1 and 2.
 */
package com.melberix.toolssdk.manager

enum class StageType(val type: Int) {
    Portrait(1), Landscape(2)
}
