/*
 * A shared no-argument callback whose invocation has no effect.
 */
package com.melberix.lunar.coursemodule.step

internal object EmptyInitPluginCallback : () -> Unit {

    override fun invoke() {
        // 无其他操作
    }
}
