/*
 * Pairs course and material ids with an image URL and its type.
 */
package com.melberix.lunar.bean.kidsai

import com.melberix.lunar.bean.NoProguard

data class RokiMaterialReq(
  val courseId: Long?,
  val materialId: Long?,
  val imageUrl:String?,
  val imageType:String?
):NoProguard
