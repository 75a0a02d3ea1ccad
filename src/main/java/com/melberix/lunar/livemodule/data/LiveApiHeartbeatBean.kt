/*
 * Holds heartbeat settings: an interval defaulting to 30 and two list sequence numbers defaulting
 * to 0.
 */
package com.melberix.lunar.livemodule.data

import com.melberix.lunar.bean.NoProguard
import java.io.Serializable

data class LiveApiHeartbeatBean(val interval: Long? = 30L,
                                val attendee_list_seq: Long? = 0L,
                                val join_live_list_seq: Long? = 0L
)  : Serializable, NoProguard
