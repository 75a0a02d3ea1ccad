/*
 * Carries a required LiveUserBean list with optional seq and room_id, which default to null.
 */
package com.melberix.lunar.livemodule.data

import com.melberix.lunar.bean.NoProguard
import java.io.Serializable

data class LiveApiJoinLiveListBean(
    val join_live_list: List<LiveUserBean>,
    val seq: Int? = null,
    val room_id: String? = null
) : Serializable, NoProguard
