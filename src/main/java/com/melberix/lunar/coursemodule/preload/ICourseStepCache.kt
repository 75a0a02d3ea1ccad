/*
 * Declares a cache of ICourseStep objects with add, remove, size and listing operations, per-entry
 * release through a callback, and a lookup that reports matches or failure through callbacks.
 */
package com.melberix.lunar.coursemodule.preload

import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.coursemodule.ICourseStep

interface ICourseStepCache {
    fun add(step: ICourseStep)
    fun remove(step: ICourseStep)
    fun release(action: (ICourseStep) -> Unit)
    fun getSize(): Int
    fun getCacheList(): List<ICourseStep>
    fun find(step: NormalDetailStep, onSuccess:(List<ICourseStep>) ->Unit, onFailure:() -> Unit)
}
