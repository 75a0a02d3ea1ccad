/*
 * Serializable result holding rule results plus lessScreenList and moreScreenList error entries,
 * each possibly null.
 */
package com.melberix.lunar.studypartner.bean

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class BcmCompareResult(
    val bcmRuleResultList: List<BcmRuleResult>?, val lessScreenList: List<ErrorEntityData>?, val moreScreenList: List<ErrorEntityData>?
)
