package com.melberix.lunar.sourcespace.bean

/**
 * type and attribute are raw integer codes listed beside them; previewUrl is the only var, so it
 * alone can be replaced after construction.
 */
data class ClassDynamicListItem(
    val id: Int,
    val content: String?,//内容
    val termId: Long,//期Id
    val classId: Int,//班级Id
    val userId: Long,//userId
    val courseId: Long,//课节Id
    val refId: Long,//作品Id
    val type: Int,//1仅文字,2仅图片,3仅视频,4图片+文字,5视频+文字,6仅公告
    val attribute: Int,//1自己作品,2家长作品。普通动态默认赋值1
    val contentUrl: String?,//视频地址
    val workPlayerUrl: String?,//作品播放地址
    val ceremonyAddress: String?,//典礼地址
    val ceremonyTime: Long?,//典礼时间
    val nickname: String,//老师
    val avatarUrl: String,//老师头像
    val workName: String?,//作品名称
    val likes: Int,//点赞数
    val forwards: Int,//转发数
    val wasLike: Boolean,//是否点赞
    val wasForward: Boolean,//是否转发
    var previewUrl: String?,//预览图
    val shareH5Url: String?,//h5地址
)
