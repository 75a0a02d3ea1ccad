package com.melberix.lunar.coursemodule.utils

import android.app.Activity
import android.view.ViewGroup
import com.melberix.lunar.coursemodule.utils.cpp.CppToolsHelper

    /**
     * Immutable cursor over handlers. Each step builds a new chain at index + 1 instead of
     * changing this one.
     */
    class GuideChain(
        val activity: Activity,
        private val overlay: ViewGroup?,
        private val handlers: ArrayList<GuideHandler>,
        private val index: Int,
        private val onAllFinished: (() -> Unit)?,
        private val cppToolsHelper: CppToolsHelper?
    ) {
        fun proceed() {
            // Past the last handler, getOrNull gives null and onAllFinished runs once.
            handlers.getOrNull(index)?.intercept(this, cppToolsHelper) ?: run {
                onAllFinished?.invoke()
            }
        }

        fun nextChain() = GuideChain(activity, overlay, handlers, index + 1, onAllFinished, cppToolsHelper)
    }
