/*
 * Lists resources to submit and resource ids to delete for a term and course.
 */
package com.melberix.lunar.bean.kidsai

import com.melberix.lunar.bean.NoProguard

/**
 * deleteIds and editorTypeString have defaults, so callers may omit them; the two voice flags have
 * none.
 */
data class KidAiWorkReq(
  val resources: List<KidAiResource>?,
  val termId: Long?,
  val courseId: Long?,
  val deleteIds: List<Long>? = emptyList(),
  val editorTypeString: String? = "",
  val isVoice2Image: Boolean?,
  val voice2ImageCover: Boolean?
) : NoProguard
