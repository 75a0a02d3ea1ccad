/*
 * Callback told whether an asynchronous move of a bcm's extra resources succeeded.
 */
package com.melberix.creativecenter.synergic

interface SynergicMoveStatusListener {
    fun onFinish(success: Boolean)
}
