package com.melberix.lunar.sourceegg.bean

import androidx.annotation.Keep
import com.melberix.lunar.bean.NoProguard
import kotlinx.serialization.Serializable

/**
 * #### 套餐 砸蛋数据
 * @param packageId     请求的套餐Id
 * @param termId        请求的学期id
 * @param showCodeEgg   是否展示砸蛋入口，true-展示，false-不展示
 * @param eggCount      可砸蛋个数
 * @param voiceUrl      砸蛋语音
 */
@Serializable
@Keep
data class PackageEggData(
  val packageId: Long? = null,
  val termId: Long? = null,
  val showCodeEgg: Boolean? = null,
  val eggCount: Int? = null,
  val voiceUrl: String? = null,
) : NoProguard
