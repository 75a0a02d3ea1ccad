/*
 * Holds three strings, miao_code, router and bcm_url, and each is empty unless given.
 */
package com.melberix.lunar.bean

data class TemplateToCreatePage(
        val miao_code: String = "",
        val router: String = "",
        val bcm_url: String = ""
) : NoProguard
