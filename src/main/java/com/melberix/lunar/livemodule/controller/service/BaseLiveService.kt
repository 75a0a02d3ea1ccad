/*
 * Base for live services: holds an optional LiveProxy and a lazily created callback set, which
 * release empties; the background and foreground hooks do nothing unless overridden.
 */
package com.melberix.lunar.livemodule.controller.service

import com.melberix.lunar.livemodule.controller.LiveProxy

/**
 * 课堂的各项功能抽象。
 * 该类是课堂的各个功能类的基类，
 * 具体接口将定义在基类中，并由子类实现。
 * 各个功能的回调保存在{LiveCallbackSet}中，通过addCallback/removeCallback进行增删。
 */
abstract class BaseLiveService<T> : ILiveService {

    val liveProxy: LiveProxy?

    val mCallbackSet by LiveCallbackSetDelegate<T, LiveCallbackSet<T>>()

    constructor(liveProxy: LiveProxy?) {
        this.liveProxy = liveProxy

    }

    override fun release() {
        mCallbackSet.removeAll()
    }

    /**
     * Duplicates are ignored, so adding the same callback twice registers it only once.
     */
    fun addCallback(callback: T) = mCallbackSet.add(callback)

    fun removeCallback(callback: T) = mCallbackSet.remove(callback)

    override fun onFront2Back() {}

    override fun onBack2Front() {}
}
