/*
 * Wraps a lazily computed value as a read-only property delegate; the initializer runs once, on
 * the first read.
 */
package com.melberix.toolssdk.common

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class LazyDelegate<T>(private val initializer: () -> T) : ReadOnlyProperty<Any?, T> {

    private val lazyValue = lazy(initializer)

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return lazyValue.value
    }
}
