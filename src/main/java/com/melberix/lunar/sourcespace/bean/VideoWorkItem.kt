package com.melberix.lunar.sourcespace.bean

/**
 * Only previewUrl and workPlayer are nullable; apart from type, no field has a default, so all
 * must be supplied.
 */
class VideoWorkItem(
    type: String = "typeVideoWork",
    val videoWorkId: Long,//视频作品Id
    val videoUrl: String,//视频链接
    val workId: Int,//程序id
    val workName: String,//作品名称
    val previewUrl: String?,//程序预览地址
    val commentType: String,//评论类型
    val comment: String,//评论
    val workPlayer: String?,//在线作品地址
    val userId: Long,//老师id
    val nickname: String,//老师昵称
    val avatarUrl: String,//老师头像
    val teacherId: String,//老师id（冗余）
    val teacherRealName: String,//老师姓名（用户真实姓名）
    val teacherNickname: String//老师昵称（用户昵称）
) : BaseCellItem(type)
