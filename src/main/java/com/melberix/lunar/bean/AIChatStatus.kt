package com.melberix.lunar.bean

/**
 * Codes do not follow declaration order: LOADING is 1, SUCCESS 0.
 */
enum class AIChatStatus(val status: Int) {
    LOADING(1), // 加载中
    SUCCESS(0), // 加载成功
    FAILED(-1) // 加载失败
}
