/*
 * Holds selected, visible and enable flags as observable fields for four dashboard options, so
 * bound views update when one is set.
 */
package com.melberix.creativecenter.vm

import androidx.databinding.ObservableField

class StageDashboardItemVM {
    val centerPSelected = ObservableField(false)
    val fullscreenSelected = ObservableField(false)
    val gridSelected = ObservableField(false)
    val revertSelected = ObservableField(false)
    val centerPVisible = ObservableField(true)
    val fullscreenVisible = ObservableField(true)
    val gridVisible = ObservableField(true)
    /**
     * Unlike the other three options, revert starts hidden.
     */
    val revertVisible = ObservableField(false)
    val centerPEnable = ObservableField(true)
    val gridEnable = ObservableField(true)

    /**
     * A plain field, so changing it alone notifies no bound view.
     */
    var currentModel = 0

    companion object
}
