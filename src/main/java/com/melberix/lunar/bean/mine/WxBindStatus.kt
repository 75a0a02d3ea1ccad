/*
 * Three-state binding status; UNKNOWN is the default that UserInfoCombine uses.
 */
package com.melberix.lunar.bean.mine

/**
 * 微信绑定状态
 */
enum class WxBindStatus {
    UNKNOWN, UNBIND, BINDED
}
