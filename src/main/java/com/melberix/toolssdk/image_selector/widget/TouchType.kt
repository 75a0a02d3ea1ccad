/*
 * Two touch modes, move and scale, with no attached data.
 */
package com.melberix.toolssdk.image_selector.widget

enum class TouchType {
    MOVE, SCALE
}
