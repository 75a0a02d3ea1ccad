package com.melberix.lunar.adapter

/**
 * 首页图形化课程条目的 course_format：小卡片样式
 */
const val FORMAT_SMALL = "small"
