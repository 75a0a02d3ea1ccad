/*
 * Keeps callbacks in insertion order without duplicates, and every method locks on the instance,
 * so an add or remove from another thread waits while foreachI runs.
 */
package com.melberix.lunar.livemodule.controller.service

/**
 * 课堂的各项功能的接收回调的抽象
 * 该方法将运用到课堂各个功能类中，用于：
 *     该类类型为List<T>，T为该类各个功能子类中接收回调接口的基类，
 *     提供子类实现的回调接口，运用在子类中其他类的调用，用来回调。
 */
class LiveCallbackSet<T> {
    private val mList = ArrayList<T>()

    @Synchronized
    fun add(callback: T) {
        if (mList.contains(callback).not()) {
            mList.add(callback)
        }
    }

    @Synchronized
    fun remove(callback: T) {
        // Removing an absent callback does nothing.
        if (mList.contains(callback)) {
            mList.remove(callback)
        }
    }

    @Synchronized
    fun foreachI(callback: (T) -> Unit) {
        mList.forEach(callback)
    }

    @Synchronized
    fun removeAll() {
        mList.clear()
    }
}
