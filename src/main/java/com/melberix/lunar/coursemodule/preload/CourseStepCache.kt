/*
 * Pools step instances in lists keyed by the type of their step data. add and remove ignore steps
 * with null data or type, and add skips an instance already in its list. find passes the whole
 * same-type list to callback, or calls onFinish when there is none. release hands every entry to
 * its callback and then empties the pool.
 */
package com.melberix.lunar.coursemodule.preload

import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.utils.log

/**
 * @Desc 预加载Fragment缓存池的实现类
 */
class CourseStepCache : ICourseStepCache {
    /**
     * A type's list stays in the map after remove empties it, which is why find checks the size as
     * well as the key.
     */
    val stepMap : MutableMap<Int, MutableList<ICourseStep>> by lazy { mutableMapOf() }

    override fun add(step: ICourseStep) {
        val type = step?.currentStepData?.type ?: return
        if (!stepMap.containsKey(type)) {
            stepMap[type] = mutableListOf()
        }
        val lst = stepMap[type]
        // contains uses equals, so an instance equal to one already pooled is not added twice.
        if (lst?.contains(step) == true) {
            return
        }
        step.let { s ->
            lst?.add(s)
        }
    }

    override fun remove(step: ICourseStep) {
        val type = step?.currentStepData?.type ?: return
        if (!stepMap.containsKey(type)) {
            return
        }
        val lst = stepMap[type]
        //lst不存在该数据,返回
        if (lst?.contains(step) != true) {
            return
        }
        lst.remove(step)
    }

    override fun find(stepData: NormalDetailStep, callback: (List<ICourseStep>) -> Unit, onFinish: () -> Unit) {
        stepData ?: return
        if (!stepMap.containsKey(stepData.type)) {
            log("cacheFinder->can't find same-type in cache")
            onFinish?.invoke()
            return
        }
        val lst = stepMap[stepData.type]
        if (lst != null && lst.size > 0) {
            log("cacheFinder->find same-type steps in cache, result:${lst}")
            // callback receives the stored list itself rather than a copy, and onFinish is not
            // called on this path.
            callback?.invoke(lst)
            return
        }
        log("cacheFinder->can't find same-type in cache")
        onFinish?.invoke()
    }

    override fun release(release: (ICourseStep) -> Unit) {
        // Every entry is passed to release before its list is cleared. Afterwards the map itself
        // is emptied, so getSize returns 0.
        stepMap.values.forEach { lst ->
            lst.forEach {
                release?.invoke(it)
            }
            lst.clear()
        }
        stepMap.clear()
    }

    override fun getSize(): Int {
        var sum = 0
        stepMap.values.forEach {
            sum += it.size
        }
        return sum
    }

    override fun getCacheList(): List<ICourseStep> {
        // Builds a new list, grouped by type in the order the types were first added. Changing it
        // does not affect the pool.
        val temp = mutableListOf<ICourseStep>()
        stepMap.values.forEach {
            temp.addAll(it)
        }
        return temp
    }
}
