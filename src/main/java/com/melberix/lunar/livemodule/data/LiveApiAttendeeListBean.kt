/*
 * Holds a required LiveUserBean attendee list plus an optional sequence number and room id.
 */
package com.melberix.lunar.livemodule.data

import com.melberix.lunar.bean.NoProguard
import java.io.Serializable

data class LiveApiAttendeeListBean(
        val attendee_list :List<LiveUserBean>,
        val seq:Int?=null,
        val room_id:String?=null
):Serializable,NoProguard
