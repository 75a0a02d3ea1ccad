/*
 * Serializable holder grouping RuleResultData lists into empty, less, more and general sets for
 * one screen.
 */
package com.melberix.lunar.studypartner.bean

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Fields are nullable with no defaults, so callers pass all six.
 */
@Serializable
@Keep
data class BcmRuleResult(
    val emptyEntityList: MutableList<RuleResultData>?,
    val lessEntityList: MutableList<RuleResultData>?,
    val moreEntityList: MutableList<RuleResultData>?,
    val ruleResultDataList: MutableList<RuleResultData>?,
    val screenId: String?, // 屏幕id
    val screenName: String? // 屏幕名
)
