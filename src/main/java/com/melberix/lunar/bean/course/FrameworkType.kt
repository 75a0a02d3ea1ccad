/*
 * Holds the two integer framework-type codes as compile-time constants.
 */
package com.melberix.lunar.bean.course

object FrameworkType {
    const val OLD_FRAMEWORK = 1
    const val NEW_FRAMEWORK = 2
}
