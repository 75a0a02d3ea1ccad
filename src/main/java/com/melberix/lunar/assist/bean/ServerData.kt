/*
 * Groups a URL, RuleListItem list and two version strings, all nullable.
 */
package com.melberix.lunar.assist.bean

import com.melberix.lunar.bean.NoProguard

data class ServerData(
    val bcmUrl: String?,
    val ruleList: List<RuleListItem>?,
    val appVersion: String?,
    val bcmVersion: String?
) : NoProguard
