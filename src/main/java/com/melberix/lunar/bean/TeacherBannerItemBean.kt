package com.melberix.lunar.bean

/**
 * 班主任卡片bean
 */
data class TeacherBannerItemBean(
        val packageName: String? = "",  // 购买套餐
        val packageId: Int? = 0,    // 套餐id
        val termCountDown: Int? = 0,    // 购买后多少天开课
        val posterUrl: String? = "",    // 班主任欢迎海报
        val qrcodeUrl: String? = "", // 班主任微信二维码
        val wasAdd: Boolean? = false, // 是否添加班主任

        val jumpUrl:String? = null,  // 跳转H5路由
        val nickName:String? = null, // 班级名字或者班主任昵称
        val avatarUrl:String? = null, // 班级头像或者班主任头像

)
