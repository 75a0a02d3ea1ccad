/*
 * Mutable label with an on/off flag, defaulting to empty text and disabled.
 */
package com.melberix.lunar.bean

data class LabelBean(
    var label: String = "",
    var enable: Boolean = false
)
