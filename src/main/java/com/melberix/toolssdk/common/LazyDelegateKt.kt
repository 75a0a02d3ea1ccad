/*
 * Factory that builds a LazyDelegate from an initializer, for use with the by keyword.
 */
package com.melberix.toolssdk.common

fun <T> lazyDelegate(initializer: () -> T): LazyDelegate<T> {
    return LazyDelegate(initializer)
}
