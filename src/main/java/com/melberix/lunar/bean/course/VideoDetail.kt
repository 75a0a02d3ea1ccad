/*
 * Parcelable replay video holding its link and the reason for the replay; both default to empty
 * strings.
 */
package com.melberix.lunar.bean.course

import android.os.Parcelable
import com.melberix.lunar.bean.NoProguard
import kotlinx.parcelize.Parcelize

@Parcelize
data class VideoDetail(
        /**
         * 回看链接
         */
        val url: String? = "",

        /**
         * 视频回看原因
         */
        val checkStatus: String? = ""
) : NoProguard, Parcelable
