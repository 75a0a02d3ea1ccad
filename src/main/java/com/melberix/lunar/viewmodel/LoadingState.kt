/*
 * Load states one list screen reports, from loading and success through completion and empty to
 * four kinds of error.
 */
package com.melberix.lunar.viewmodel

/**
 * Python 作品列表的加载状态
 */
enum class LoadingState {
    LOADING,
    SUCCESS,
    /** 云端作品已全部加载 */
    COMPLETE,
    EMPTY,
    ERROR,
    NETWORK_ERROR,
    CLOUD_ERROR,
    LOCAL_ERROR
}
