package com.melberix.lunar.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * bcm作品实体类
 */
@Parcelize
data class BcmResource(
    var url: String = "",
    var courseId: Long = 0,
    var termId: Long = 0,
    var packageId: Long = 0,
    var worksName: String = "",
    var workId: Long = 0,
    var reviewState: Int = 3,
    var linkId: Long = 0,
    var stepId: String? = "",
    var courseType: Int = 0,
    var isChallenge: Boolean = false,
    var coverPath: String? = "", //对应作品的url
    val materialId: Long = 0,
    var bcmVersion: String = "", // bcm版本
    var localBcmVersion: Long = 0,
    var materialsUrl: String? = null// 素材表保存的地址
) : NoProguard, Parcelable
