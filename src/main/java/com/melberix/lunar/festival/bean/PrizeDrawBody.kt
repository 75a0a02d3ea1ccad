package com.melberix.lunar.festival.bean

import com.melberix.lunar.bean.NoProguard

/**触发抽奖**/
data class PrizeDrawBody(
    val prizeRecordId: Long,
    val user_id: Long? = 0
) : NoProguard
