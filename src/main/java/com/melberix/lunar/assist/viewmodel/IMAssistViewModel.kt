/*
 * Holds the assist window's state for observers as a StateFlow of AssistWindowState, starting
 * hidden, unsuppressed and in SMALL mode. Each method copies the current state with one field
 * changed, and reset returns visibility, suppression and mode to those start values.
 */
package com.melberix.lunar.assist.viewmodel

import androidx.lifecycle.ViewModel

import cn.melberix.cv.imview.CvIMManager
import cn.melberix.cv.imview.entity.AutoAssistInfo

import com.melberix.lunar.assist.view.AssistWindowMode
import com.melberix.lunar.assist.view.AssistWindowState
import com.melberix.lunar.assist.view.AssistWindowSuppressReason

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class IMAssistViewModel : ViewModel() {
    /**
     * Suppression is kept per reason, so the window stays suppressed while any reason is held:
     * suppressing for A and B, then releasing only A, still leaves suppressed true.
     */
    private val suppressReasons = mutableSetOf<AssistWindowSuppressReason>()
    private val _assistWindowStateFlow = MutableStateFlow(AssistWindowState(false, false, false, AssistWindowMode.SMALL))
    val assistWindowStateFlow: StateFlow<AssistWindowState> = _assistWindowStateFlow.asStateFlow()
    val mode get() = _assistWindowStateFlow.value.mode
    /**
     * Empty when CvIMManager has no teacherInfo or its name is null.
     */
    val teacherName get() = CvIMManager.teacherInfo?.name ?: ""

    var messageId: String? = null
    var assistInfo: AutoAssistInfo? = null

    fun showAssistWindow(show: Boolean) {
        _assistWindowStateFlow.update {
            it.copy(visible = show)
        }
    }

    fun suppressAssistWindow(reason: AssistWindowSuppressReason, suppressed: Boolean) {
        if (suppressed) {
            suppressReasons += reason
        } else {
            suppressReasons -= reason
        }
        _assistWindowStateFlow.update {
            it.copy(suppressed = suppressReasons.isNotEmpty())
        }
    }

    fun updateMode(mode: AssistWindowMode) {
        _assistWindowStateFlow.update {
            it.copy(mode = mode)
        }
    }

    fun reset() {
        suppressReasons.clear()
        _assistWindowStateFlow.update {
            it.copy(visible = false, suppressed = false, mode = AssistWindowMode.SMALL)
        }
    }
}
