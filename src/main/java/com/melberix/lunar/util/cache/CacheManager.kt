package com.melberix.lunar.util.cache

import java.util.concurrent.ConcurrentHashMap

/** An in-memory key-value cache for the process's lifetime. */
class CacheManager<K : Any, V : Any> {
    private val map = ConcurrentHashMap<K, V>()

    fun put(key: K, value: V) {
        map[key] = value
    }

    fun get(key: K): V? = map[key]

    fun clear() = map.clear()
}
