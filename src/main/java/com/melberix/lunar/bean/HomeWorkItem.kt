package com.melberix.lunar.bean

/**
 *  作者头像和作者昵称/作品封面和作品名称
 *
 */
data class HomeWorkItem(
    var authorAvatarUrl: String? = null,  //下方-作品作者头像图片
    var authorNickName: String? = null,   //下方-作品作者昵称

    var workImageUrl: String? = null,   //上方作品封面图片
    var workName: String? = null,    //上方作品的名称
    var router:String? = null,        //router信息

    var workTags: List<String>? = null,
    var workVideoUrl: String? = null,
    var workStartTime: Long? = null,//作品建立时间
    var workId: String? = null,
    var id: String? = null,
    var userLike: Int? = 0,//0未点赞 1已点赞
    var likeCount: Int? = 0,
    val bcmUrl: String? ="",
    //卡片是否可点击 true可以点击 false不能点击
    var enable: Boolean = true,
)
