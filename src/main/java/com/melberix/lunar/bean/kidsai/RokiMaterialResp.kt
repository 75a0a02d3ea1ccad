/*
 * Returns an image URL and its image type, both nullable strings.
 */
package com.melberix.lunar.bean.kidsai

import com.melberix.lunar.bean.NoProguard

data class RokiMaterialResp(
  val imageType: String?,
  val imageUrl:String?
):NoProguard
