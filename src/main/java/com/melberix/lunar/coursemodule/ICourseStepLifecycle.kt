/*
 * Supplies the step lifecycle hooks, each with a default body that only logs its own name, so an
 * implementer overrides just the phases it needs. ICourseStep extends onStepShowInFront and
 * onStepHide.
 */
package com.melberix.lunar.coursemodule

import com.melberix.lunar.coursemodule.utils.log

interface ICourseStepLifecycle {
    // 步骤隐藏之前调用
    fun onBeforeStepHide() {
        log("onBeforeStepHide================")
    }

    // 步骤安装之前调用
    fun onBeforeStepInstall() {
        log("onBeforeStepInstall================")
    }

    // 步骤资源预加载时调用
    fun onStepResourcePreload() {
        log("onStepResourcePreload================")
    }

    // 步骤显示时调用
    fun onStepShow() {
        log("onStepShow================")
    }

    // 步骤显示在最前面时调用
    fun onStepShowInFront() {
        log("onStepShowInFront================")
    }

    // 步骤隐藏时调用
    fun onStepHide() {
        log("onStepHide================")
    }
}
