/*
 * Public screen-share state: idle (-1) or sharing (2) only.
 */
package com.melberix.callmodule.entity

/**
 * 屏幕分享状态业务枚举
 */
enum class VCScreenShareBusinessStatus(val value: Int) {
    SHARE_IDLE(-1), // 空闲状态
    SHARING(2) // 共享屏幕
}
