/*
 * Server reply on whether the festival campaign is live (data 1).
 */
package com.melberix.lunar.festival.bean

import com.melberix.lunar.bean.NoProguard

data class ActivityInfo(
    val data: Int,
    val error_code: String,
    val error_message: String?
):NoProguard
