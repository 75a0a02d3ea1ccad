package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

/**
 * 学习链节点
 */
data class Link(

    /**
     * 学习链id
     */
    @SerializedName("id")
    val id: Long = 0,

    /**
     * 学习链名称
     */
    @SerializedName("name")
    val name: String = "",

    /**
     * 学习链详情类型id
     */
    @SerializedName("type")
    val type: Int = 0,

    /**
     * 是否点亮
     */
    @SerializedName("hasStars")
    val hasStars: Int = 0,

    /**
     * 获得的星星总数
     */
    @SerializedName("totalStars")
    val totalStars: Int = 0,

    /**
     * 学习链配图地址
     */
    @SerializedName("previewUrl")
    val previewUrl: String = "",

    /**
     * 学习链卡片地址
     */
    @SerializedName("cardUrl")
    val cardUrl: String = "",

    /**
     * 学习链详情的所有步骤是否完成
     */
    @SerializedName("isComplete")
    val isComplete: Boolean = false,

    /**
     * 是否完成过
     */
    @SerializedName("wasDone")
    val wasDone: Boolean = false,

    /**
     * 当前学习链是否点击过
     */
    @SerializedName("wasClick")
    val wasClick: Boolean = false,

    /**
     * 是否解锁
     */
    @SerializedName("isUnlock")
    val isUnlock: Boolean = false,

    /**
     * 版本控制
     */
    @SerializedName("version")
    val version: Int = 0,

    /**
     * 普通配置节点详情实体类
     */
    @SerializedName("normalDetail")
    val normalDetail: NormalDetail? = null,

    /**
     * 视频节点详情实体类
     */
    @SerializedName("videoDetail")
    val videoDetail: VideoDetail? = null,

    /**
     * 学习报告节点详情实体类
     */
    @SerializedName("studyReportDetail")
    val studyReportDetail: StudyReportDetail? = null,

    /**
     * 成品节点详情实体类
     */
    @SerializedName("workDetail")
    val workDetail: WorkDetail? = null,

    /**
     * 已点亮界面是否显示小红点，默认显示
     */
    @SerializedName("showComment")
    val showComment: Boolean = true,

    /**
     * 已点亮界面小红点跳转地址对应的步骤id
     */
    @SerializedName("showCommentStepId")
    val showCommentStepId: String? = null,

    /**
     * 已点亮学习链对应的详情界面常态未读取时的背景图
     */
    @SerializedName("normalIconUrl")
    val normalIconUrl: String? = null,

    /**
     * 灰色配图，未解锁状态背景图
     */
    @SerializedName("grayIconUrl")
    val grayIconUrl: String? = null,

    /**
     * 直播详情实体类
     */
    @SerializedName("liveDetail")
    val liveDetail: LiveDetail? = null
)
