/*
 * Groups a list of GradeInfoVO.GradeList entries under one school type string.
 */
package com.melberix.lunar.bean.mine

import cn.melberix.android.account.bean.GradeInfoVO

data class GradeSelectItemBean (
        val schoolType: String,
        val grades: List<GradeInfoVO.GradeList>
)
