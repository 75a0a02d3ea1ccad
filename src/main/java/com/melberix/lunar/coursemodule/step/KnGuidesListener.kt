/*
 * Single callback signalling that every guide has finished being shown.
 */
package com.melberix.lunar.coursemodule.step

interface KnGuidesListener {
    /**
     * 所有引导都展示结束
     */
    fun onAllGuidesFinished()
}
