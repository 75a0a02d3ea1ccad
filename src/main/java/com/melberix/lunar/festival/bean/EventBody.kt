package com.melberix.lunar.festival.bean

import com.melberix.lunar.bean.NoProguard

/**引发事件触发**/
data class EventBody(
    val eventType: Int,
    val user_id: Long? = 0
) : NoProguard
