/*
 * Each setValue bumps version, and wrap captures the version at subscription so that only later
 * values are forwarded. The wrappers map pairs each original observer with its wrapper, so
 * removeObserver unregisters the right object.
 */
package com.melberix.lunar.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicInteger

/**
 * A LiveData that does not replay: an observer gets only the values set after it started
 * observing, not the one held when it subscribed.
 */
open class UnPeekLiveData<T> : MutableLiveData<T>() {
    private val version = AtomicInteger(0)
    private val wrappers = HashMap<Observer<in T>, Observer<T>>()

    override fun setValue(value: T) {
        version.incrementAndGet()
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, wrap(observer).also { wrappers[observer] = it })
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(wrap(observer).also { wrappers[observer] = it })
    }

    override fun removeObserver(observer: Observer<in T>) {
        val wrapper = wrappers.remove(observer)
        if (wrapper != null) return super.removeObserver(wrapper)
        // Reached when LiveData passes the registered wrapper itself, as removeObservers(owner)
        // does; its map entry is dropped by identity.
        wrappers.values.removeAll { it === observer }
        super.removeObserver(observer)
    }

    private fun wrap(observer: Observer<in T>): Observer<T> {
        val start = version.get()
        // Example: an observer subscribed at version 3 gets the set that makes version 4, but not
        // the replay of the value from version 3.
        return Observer { if (version.get() > start) observer.onChanged(it) }
    }
}
