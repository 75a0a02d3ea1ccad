/*
 * Bundles session, term, course, link and step identifiers, all nullable.
 */
package com.melberix.lunar.bean.kidsai

import com.melberix.lunar.bean.NoProguard

data class KidAiSessionReq(
  val sessionId: String?,
  val termId: Long?,
  val courseId: Long?,
  val linkId: Long?,
  val stepId: String?
) : NoProguard
