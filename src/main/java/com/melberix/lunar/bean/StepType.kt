/*
 * Integer codes for step kinds.
 */
package com.melberix.lunar.bean

/**
 * The codes skip from 1 to 6, so they are not contiguous.
 */
object StepType {
    const val STEP_UN_SUPPORT = 0
    const val STEP_NORMAL = 1
    const val STEP_NEMO = 6
    const val STEP_H5 = 7
    const val STEP_INTERACTIVE_VIDEO = 8
    const val STEP_H5_TOPIC = 9
}
