package com.melberix.boxtool.config

// 发布环境：Release(正式环境) - Staging(预发布环境) - Debug(测试环境)
enum class Environment {
    /**
     * Ordinals follow this order, not the order in the comment above.
     */
    RELEASE, DEBUG, STAGING
}
