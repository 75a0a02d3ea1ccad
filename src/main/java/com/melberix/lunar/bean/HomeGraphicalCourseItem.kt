package com.melberix.lunar.bean

/**
 * 首页 图文课程
 */
data class HomeGraphicalCourseItem(
    var resourceUrl: String? = null,//    string  左上角资源图片
    var router: String? = null,//    string  点击差产品图片，跳转地址
    var exposureId: String? = null,//    string  曝光打点需要的编号
    var salePrice: String? = null,//    string  售价,单位：分
    var countDownText: String? = null,//    string  倒计时文字，例如”距开课{{时分秒}}”,时分秒部分需前端处理
    var countDownTime: String? = null,//    string  倒计时的毫秒时间戳,单位：毫秒
    var buttonName: String? = null,//    string  按钮上的文字
    var title: String? = "",//    string  课程标题
)
