/*
 * Carries a user's live room unlock flag and course ids; every field is nullable with empty or
 * false defaults.
 */
package com.melberix.lunar.bean

import androidx.annotation.Keep

@Keep
data class LiveRoomUnlockInfoOutboundResponse(
  val userId: String? = "",
  val roomUuid: String? = "",
  val termId: String? = "",
  val classId: String? = "",
  val courseId: String? = "",
  val unlockFlag: Boolean? = false,
  val route: String? = ""
) : NoProguard
