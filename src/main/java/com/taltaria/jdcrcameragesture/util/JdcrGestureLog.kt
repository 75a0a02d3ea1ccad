/*
 * Singleton JdcrLogBase logger whose initializer passes camera and gesture to setDefaultTag.
 */
package com.taltaria.jdcrcameragesture.util

import com.taltaria.jdcrlog.JdcrLogBase

object JdcrGestureLog : JdcrLogBase() {

    init {
        setDefaultTag("camera", "gesture")
    }
}
