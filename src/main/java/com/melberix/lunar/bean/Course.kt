package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

/**
 * Equality and hashCode cover every constructor property, including the click flags and other
 * vars, so changing one after this object is put in a hash-based collection changes its hash.
 */
data class Course(
        @SerializedName(value = "countStars")
        val countStars: Int,//星星个数
        @SerializedName(value = "unlockTime")//课件解锁时间
        val unlockTime: Long,
        @SerializedName(value = "wasUnlock")
        val wasUnlock: Boolean,//视频课件是否解锁 true 已解锁,false 未解锁
        @SerializedName(value = "bcmWorkState")
        val bcmWorkState: Int = -1,//创作作品状态 -1 未进入创作场景 未知状态  0 未完成创作， 1 完成创作， 2 完成创作并提交优秀作品
        @SerializedName(value = "now")//当前时间
        val now: Long,
        val photoWorkState: Int? = null,
        val totalStars: Int,//总星星个数
        val videoWorkState: Int = -1,//视频课件观看状态 -1 未观看课件 未知状态 0 未完成课件，1完成课件
        val homeworkState: Int = -1,//学习作品状态 -1 未进入作品场景 未知状态  0 未完成作品， 1 完成作品
        val currentTime: Long = 0,//服务器的当前时间
        var bcmWorkClick: Boolean = false,//创作作品是否点击
        var homeworkClick: Boolean = false,//学习作品是否点击
        var videoWorkClick: Boolean = false,//视频课件 看课件按钮点击
        var photoWorkClick: Boolean = false, //拍照作业按钮点击
        val classStartTime: Long = 0,//开课时间
        val previewUrl: String? = "", //预习中课件封面图
        val packageName: String? = "", //课程包名称
        var restrictFlag: Boolean? = false,//true 正式版禁用 false 正式版可用
        var restrictGuideRoute: String? = null,//不可用时，跳转的目标路径
        val isUnlockTimeAfterHalfYear: Boolean? = false,  // 解锁时间是否超过半年
        var systemUnsupported: Boolean? = false,//true 不支持，显示支持页面
        var unsupportedSystemTitle: String?  = "",//不支持的系统
        var unsupportedSystemCurrentSystem: String?  = "",//当前系统信息
        var unsupportedSystemMessage: String?  = "",//支持的系统信息
        var addTeacherTitle: String? = "",//到时的老师名字
        var addTeacherButton: String? = "",//添加老师跳转的url
        var addTeacherImage: String? = "",//添加老师二维码
        var packageId: Long= 0L,//升班路径区分标识
        var courses : MutableList<CourseItemV4>? = mutableListOf(),
        var newLive: LiveRoomBean ?
) {

    // 课程 id 以 "&" 连接
    fun getCourseIdStr(): String {
        val builder = StringBuilder()
        // A null or empty course list gives an empty string.
        courses?.forEach {
            // The separator goes only between ids, never leading or trailing; for example, ids 12
            // and 34 give "12&34".
            if (builder.isEmpty()) {
                builder.append(it.courseId)
            } else {
                builder.append("&")
                    .append(it.courseId)
            }
        }
        return builder.toString()
    }

}
