/*
 * Integer codes telling apart two kinds of detail content.
 */
package com.melberix.lunar.bean

object DetailType {
    const val NEMO_COURSE = 1
    const val INTERACTIVE_VIDEO = 2
}
