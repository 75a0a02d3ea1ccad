/*
 * One brand's icon, route, name, video and tracking id, each null unless set.
 */
package com.melberix.lunar.bean

import androidx.annotation.Keep

@Keep
data class HomeBrandItem(

    var resourceUrl: String? = null,//	品牌图标地址
    var router: String? = null,// 跳转路由
    var title: String? = null,//      品牌名称
    var videoUrl: String? = null, //播放资源
    var exposureId: String? = null,// 埋点id

)
