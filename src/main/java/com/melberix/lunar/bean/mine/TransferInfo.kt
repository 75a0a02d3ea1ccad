package com.melberix.lunar.bean.mine

import com.melberix.lunar.bean.NoProguard

/**
 * @Description:物流信息
 */
data class TransferInfo(
    var deliveryTime: Long = 0L,//邮寄时间
    var expressAddress: String?,//邮寄地址
    var expressCode: String?,//物流单号
    var expressCompany: String?,//物流公司
    var expressGoods: String?,//邮寄物品
    var expressNum: String?,//物品个数
    var logisticsInfo: String?,//物流信息
):NoProguard
