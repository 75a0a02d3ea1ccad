/*
 * Holds existing resources, first-submit and exceed flags, and an upload error message.
 */
package com.melberix.lunar.bean.kidsai

import com.melberix.lunar.bean.NoProguard

data class KidAiWorkResp(
  val existResources: List<KidAiResource>?,
  val firstSubmit: Boolean?,
  val errUploadMsg: String?,
  val exceed: Boolean?
) : NoProguard
