/*
 * Holds one course's egg data, with checks that sort the numeric egg status into locked, claimable
 * and claimed.
 */
package com.melberix.lunar.sourceegg.bean

import androidx.annotation.Keep
import com.melberix.lunar.bean.NoProguard

@Keep
data class CourseEggData(

  // 课程id
  val courseId: Int? = null,
  // 蛋状态，0-未激活，1-已激活，2-学习完成可领取，3-已领取
  var codeEggStatus: Int? = null,
  // 是否展示砸蛋入口，true-展示，false-不展示
  val showCodeEgg: Boolean? = null,

  // 砸蛋提示语音地址
  val voiceUrl: String? = null,
  // 未完成的课程Id
  val unCompleteCourseId: Int? = null,
  // 砸蛋id
  val codeEggId: Int? = null,
  // 课内日历路由
  val router: String? = null,
) : NoProguard {

  fun isLocked(): Boolean = codeEggStatus == 0

  /**
   * Status 1 counts as claimable alongside 2, and a null status makes all three checks return
   * false.
   */
  fun isClaimable(): Boolean = codeEggStatus == 1 || codeEggStatus == 2

  fun isClaimed(): Boolean = codeEggStatus == 3
}
