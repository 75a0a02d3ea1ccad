package com.melberix.lunar.bean.mine

import com.melberix.lunar.bean.NoProguard
import kotlinx.serialization.Serializable

/**
 * Description:<br>
 * 选项的包裹对象
 *
 */
@Serializable
data class MineItemBean (
    val id: String? = null,
    val type: Int? = null,
    val count:Int? = 0,
    val title: String? =null,
    val resourceUrl:String? = null,
    val router: String? = null,
    val imgUrl:String? ="",
    val beginVersion :String? = null,
    val items :  ArrayList<MineSubItemBean>? =null

) : NoProguard
