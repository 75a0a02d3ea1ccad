/*
 * Adds mutable courseId and role (default 2) to the LiveApiParams room fields.
 */
package com.melberix.lunar.livemodule.data

class LiveApiLoginParams(room_id: String, var courseId: String = "", room_type: Int = 1, var role: Int = 2) : LiveApiParams(room_id, room_type)
