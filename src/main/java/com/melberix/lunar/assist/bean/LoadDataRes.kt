/*
 * Carries two nullable flags that each default to false when omitted.
 */
package com.melberix.lunar.assist.bean

import com.melberix.lunar.bean.NoProguard

data class LoadDataRes(
    val call_success: Boolean? = false,
    val data_aready: Boolean? = false
) : NoProguard
