/*
 * Parcelable study report holding its link and name; url defaults to an empty string, name to
 * null.
 */
package com.melberix.lunar.bean.course

import android.os.Parcelable
import com.melberix.lunar.bean.NoProguard
import kotlinx.parcelize.Parcelize

@Parcelize
data class StudyReportDetail(

        /**
         * 报告地址
         */
        val url: String? = "",

        /**
         * 报告名称
         */
        val name: String? = null
) : NoProguard, Parcelable
