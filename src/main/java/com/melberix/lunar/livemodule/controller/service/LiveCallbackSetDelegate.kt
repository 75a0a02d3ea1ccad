/*
 * Property delegate that creates its LiveCallbackSet on the first read and returns that same
 * instance on every later read.
 */
package com.melberix.lunar.livemodule.controller.service

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * 代理类
 * 接收两个数据类型的泛型，适用于课堂中课堂的各个功能类，以及课堂各个功能同名的接收接口，实现该代理方法。
 */
class LiveCallbackSetDelegate<RawType, T : LiveCallbackSet<RawType>> : ReadOnlyProperty<Any?, T> {
    private var set: T? = null

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return set ?: (LiveCallbackSet<RawType>() as T).also {
            set = it
        }
    }
}
