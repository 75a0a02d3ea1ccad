/*
 * Success callback that does nothing, neither logging nor forwarding.
 */
package com.melberix.lunar.coursemodule.utils

object StopWorkSuccessIgnorer : () -> Unit {
    override fun invoke() {
    }
}
