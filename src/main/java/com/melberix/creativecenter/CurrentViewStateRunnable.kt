/*
 * Wraps a CurrentViewStateAction as a Runnable so it can be posted. run does nothing when the
 * action is null.
 */
package com.melberix.creativecenter

class CurrentViewStateRunnable: Runnable {
    var execute: CurrentViewStateAction? = null
    constructor(execute: CurrentViewStateAction?) : super() {
        this.execute = execute
    }

    override fun run() {
        execute?.invoke()
    }
}
