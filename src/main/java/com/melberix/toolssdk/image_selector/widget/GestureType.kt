/*
 * Three gesture states, move, scale and none, with no attached data.
 */
package com.melberix.toolssdk.image_selector.widget

enum class GestureType {
    MOVE, SCALE, NONE
}
