/*
 * Carries room, target user and optional camera, mic, sharing, board, online, coding and answering
 * values, each null by default.
 */
package com.melberix.lunar.livemodule.data

class LiveApiUserUpdateParams(
    room_id: String,
    room_type: Int = 1,
    target_uid: String,
    var camera: Int? = null,
    var mic: Int? = null,
    var can_share: Int? = null,
    var board: Int? = null,
    var online_state: Int? = null,
    var coding: Int? = null,
    var answering: Int? = null
) : LiveApiUserParams(room_id, room_type, target_uid)
