package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

/**
 * 微信助教信息
 */
data class EcTeacherMsg(
    //老师Id
    @SerializedName("teacherId")
    val teacherId: Long = 0,
    //老师名称
    @SerializedName("teacherName")
    val teacherName: String = "",
    //老师微信号
    @SerializedName("teacherWechatId")
    val teacherWeChatId: String = "",
    //老师微信二维码
    @SerializedName("qrcode")
    val qrCode: String = "",
    //老师头像
    @SerializedName("teacherAvatar")
    val teacherAvatar: String = "",
    //用户是否已经加好友
    @SerializedName("wasAdd")
    val wasAdd: Boolean = false,
    //手机号码 默认返回空
    @SerializedName("phoneNumber")
    val phoneNumber: String = "",
    //是否展示老师信息
    @SerializedName("type")
    val type: Int = 0,
    //是否弹窗
    @SerializedName("wasAlert")
    val wasAlert: Boolean = false,
    @SerializedName("packageId")
    val packageId: Long = 0L,
    @SerializedName("termId")
    val termId: Long = 0L,
    //是否有付费
    @SerializedName("wasPay")
    val wasPay: Boolean = false,
    //是否已开课
    @SerializedName("wasBegin")
    val wasBegin: Boolean = false,
    @SerializedName("classTime")
    val classTime: Int = 0
)
