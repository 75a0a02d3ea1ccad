package com.melberix.lunar.bean

/**
 * 班主任数据请求接口数据bean
 */
class TeacherBannerListBean : ArrayList<TeacherBannerItemBean>()
