package com.melberix.lunar.bean.course

import android.os.Parcelable
import com.melberix.lunar.bean.NoProguard
import kotlinx.parcelize.Parcelize

/**
 * Class: [CloudWorkDetail] 云作品信息
 */
@Parcelize
data class CloudWorkDetail(
    var workId: String? = "",
    var stepId: String? = "",
    var materialId: Long? = 0,
    var workBcmUrl: String? = ""
) : NoProguard, Parcelable
