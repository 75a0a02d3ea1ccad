/*
 * Two drawing modes, eraser and pen, with no attached data.
 */
package com.melberix.toolssdk.image_selector.widget

enum class DrawType {
    ERASER, PEN
}
