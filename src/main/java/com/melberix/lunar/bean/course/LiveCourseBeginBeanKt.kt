/*
 * Classifies a lesson by the gap classStartTime minus currentTime, with thresholds in seconds: 600
 * is ten minutes, 900 fifteen, 3600 an hour and 604800 seven days.
 */
@file:JvmName("LiveCourseBeginBeanKt")

package com.melberix.lunar.bean.course

/**
 * 是否能够进入上课
 * 开课前10分钟到开课后15分钟之内，或直播间已有学生，可以进入上课，否则不能进入上课
 */
fun LiveCourseBeginBean.canEnterClass(): Boolean {
    // Example: start 1000 and now 1800 give a gap of -800, which lies inside (-900, 600], so the
    // result is true. At a gap of -900 the result is true only if hasJoinRoom is 1.
    return classStartTime - currentTime > -900 && classStartTime - currentTime <= 600 || hasJoinRoom == 1
}

/**
 * 是否开始倒计时
 */
fun LiveCourseBeginBean.startCountDown(): Boolean {
    return classStartTime - currentTime <= 3600 && classStartTime - currentTime >= 0
}

fun LiveCourseBeginBean.isDelay(): Boolean {
    return classStartTime - currentTime <= -900 && hasJoinRoom == 0
}

fun ZegoLiveDetail.isDelay(): Boolean {
    return classStartTime - currentTime <= -900 && hasJoinRoom == 0
}

/**
 * 正在上课
 */
fun ZegoLiveDetail.isBegin(): Boolean {
    val diff = classStartTime - currentTime
    // A gap of exactly 0 counts as begun here, while isComing needs a gap of at least 1.
    return diff in -899..0
}

/**
 * 是否即将开课 10分钟之内开课
 */
fun LiveCourseBeginBean.isComing(): Boolean {
    val diff = classStartTime - currentTime
    return diff in 1..600
}

/**
 * 是否即将开课 10分钟之内开课
 */
fun ZegoLiveDetail.isComing(): Boolean {
    val diff = classStartTime - currentTime
    return diff in 1..600
}

/**
 * 距离开课 10分钟前之外、7天之内的直播课
 */
fun LiveCourseBeginBean.isPrepare(): Boolean {
    val diff = classStartTime - currentTime
    return diff > 600 && diff < 604800
}

/**
 * 距离开课 10分钟前之外、7天之内的直播课
 */
fun ZegoLiveDetail.isPrepare(): Boolean {
    val diff = classStartTime - currentTime
    return diff > 600 && diff < 604800
}
