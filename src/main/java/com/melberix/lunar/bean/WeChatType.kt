/*
 * Integer codes separating personal (1) from company (2) subscription accounts.
 */
package com.melberix.lunar.bean

object WeChatType {
    /**
     * 个人订阅号
     */

    const val TYPE_SELF = 1


    /**
     * 企业订阅号
     */
    const val TYPE_COMPANY = 2
}
