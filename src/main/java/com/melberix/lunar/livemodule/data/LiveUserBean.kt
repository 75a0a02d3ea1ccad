/*
 * Holds one live-session participant's profile, seat, role and permission flags as a mutable
 * serializable bean. Identity rests on uid alone, since equals and hashCode ignore every other
 * field, so beans sharing a uid collapse in sets and maps.
 */
package com.melberix.lunar.livemodule.data

import com.melberix.lunar.bean.NoProguard
import java.io.Serializable

open class LiveUserBean : Serializable, NoProguard {

  // 用户id
  var uid: String? = null

  // 用户名
  var nick_name: String? = null

  // 头像
  var avatarUrl: String? = ""

  var seatId: Int? = -1

  // 角色
  var role = 2

  // 登录时间
  var login_time: String? = null

  // 进入直播时间
  var join_live_time: String? = null

  // 摄像头权限
  var camera: Int? = null

  // 麦克风权限
  var mic: Int? = null

  // 共享权限
  var can_share: Int? = null

  // 在线状态
  var online_state: Int? = 3

  // 画板权限
  var board: Int? = 0

  // 编程权限
  var coding: Int? = 0

  // 举手问答权限
  var answering: Int? = 0

  var mutePlayVideo = false

  override fun hashCode(): Int {
    // Only uid feeds the hash, so a null uid gives 17 * 31 + 0 = 527.
    return 17 * 31 + (uid?.hashCode() ?: 0)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Requires the exact same runtime class, so a subclass never equals a base instance with the
    // same uid.
    if (javaClass !== (other?.javaClass ?: return false)) return false
    other as LiveUserBean
    if (uid != other.uid) return false
    return true
  }

  override fun toString(): String {
    return "LiveUserBean(uid=$uid, nick_name=$nick_name, avatarUrl=$avatarUrl, seatId=$seatId, role=$role, login_time=$login_time, join_live_time=$join_live_time, camera=$camera, mic=$mic, can_share=$can_share, online_state=$online_state, board=$board, coding=$coding, answering=$answering)"
  }
}
