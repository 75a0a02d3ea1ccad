/*
 * Callbacks a live view receives for hands-up, work requests and countdowns.
 */
package com.melberix.lunar.livemodule.view

interface ILiveIMViewCallback {
    fun handsUp()
    fun onRequireWork(workId: String, isMulti: Boolean, isTeach: Boolean)
    fun onCountDown(time: Long)
}
