package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

/**
 * 分班分配到的班主任信息
 */
data class TeacherInCharge(
    @SerializedName("teacherId") val teacherId: Long = 0,
    @SerializedName("teacherName") val teacherName: String = "",
    @SerializedName("teacherWechatId") val teacherWeChatId: String = "",
    @SerializedName("qrcode") val qrCode: String = "",
    @SerializedName("teacherAvatar") val teacherAvatar: String = "",
    @SerializedName("wasAdd") val wasAdd: Boolean = false,
    @SerializedName("phoneNumber") val phoneNumber: String = "",
    @SerializedName("type") val type: Int = 0,
    @SerializedName("wasAlert") val wasAlert: Boolean = false,//是否提醒购买课程
    @SerializedName("packageId") val packageId: Long = 0, //产品包id
    @SerializedName("termId") val termId: Long = 0,  // 期数id
    @SerializedName("wasPay") val wasPay: Boolean = false,//是否已经支付
    @SerializedName("wasBegin") val wasBegin: Boolean = false,//是否已经开课
    @SerializedName("classTime") val classTime: Int = 0,//正课开课时间距离当前的时长（以天为单位），用于“倒计时”
    @SerializedName("className") val className: String = "",//课程或班级名称
    @SerializedName("teacherVideoUrl") val teacherVideoUrl: String = "",//班主任视频地址
    @SerializedName("teacherAudioUrl") val teacherAudioUrl: String = "",//班主任语音地址
    @SerializedName("teacherPosterUrl") val teacherPosterUrl: String = "",//班主任海报地址
    @SerializedName("teacherH5Url") val teacherH5Url: String = "",//班主任H5地址
)
