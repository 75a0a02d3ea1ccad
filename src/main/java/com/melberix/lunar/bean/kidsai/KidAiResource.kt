package com.melberix.lunar.bean.kidsai

import com.melberix.lunar.bean.NoProguard

/**
 * : 孩子资源对象
 *
 */
data class KidAiResource(
  val id: Long?,
  val type: Int?,
  val url: String?,
  val uploadWay: Int?
) : NoProguard
