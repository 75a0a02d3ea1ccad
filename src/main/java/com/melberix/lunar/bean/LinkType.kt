package com.melberix.lunar.bean

/**
 * link类型
 *
 */
object LinkType {
  //普通链接
  const val TYPE_NORMAL_LINK = 1
  //学习报告
  const val TYPE_STUDY_REPORT_LINK = 2
  //视频打卡
  const val TYPE_VIDEO_PUNCH_LINK = 3
  //H5链接
  const val TYPE_H5 = 12
  //直播链接
  const val TYPE_LIVE_LINK = 9
  //新直播链接
  const val TYPE_NEW_LIVE_LINK = 13
  //直播链接
  const val TYPE_KE_TE_LIVE_LINK = 14
  //ZEGO直播链接
  const val TYPE_LIVE_ZEGO_LINK = 10
  //未定义链接
  const val TYPE_NOT_SUPPORT_LINK = -1

}
