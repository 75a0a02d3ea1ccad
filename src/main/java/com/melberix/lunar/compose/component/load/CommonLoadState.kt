/*
 * Four states a load can be in: running, failed, empty, succeeded.
 */
package com.melberix.lunar.compose.component.load

/**
 * CommonLoad 的加载状态
 */
enum class CommonLoadState {
    LOADING,
    ERROR,
    EMPTY,
    SUCCESS
}
