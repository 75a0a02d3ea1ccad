package com.melberix.lunar.bean.course

import com.melberix.lunar.bean.NoProguard

/**
 * 报名助课老师基本信息
 */
data class PurchaseContactH5Bean(
    val wasPay: Boolean? = false,
    val packageId: Long?,
    val termId: Long?,
    val teacherId: Long?,
    val teacherName: String?,
    val teacherWechatId: String?,
    val qrcode: String?,
    val teacherAvatar: String?,
    val wasAdd: Boolean? = false,
    val phoneNumber: String?,
    val type: Int? = 1,
    val wasAlert: Boolean? = false,
    val wasBegin: Boolean? = false,
    val classTime: Long?,
    val enterpriseWeChatUrl: String?,
    val showEnterpriseWeChatUrl :Boolean?
) : NoProguard
