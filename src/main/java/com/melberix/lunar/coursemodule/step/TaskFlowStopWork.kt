/*
 * Stateless singleton callback that calls CMToolsHelper.stopWork when invoked.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.coursemodule.utils.CMToolsHelper

object TaskFlowStopWork : () -> Unit {
    override fun invoke() {
        CMToolsHelper.stopWork()
    }

}
