/*
 * Card fields are nullable, but each defaults to zero or empty when omitted.
 */
package com.melberix.lunar.bean

data class InformalCardBean(
    val type:Int? = 0,
    val courseName:String? = "",
    val termBeginDate:Long? = 0L,
    val imageUrl:String? = "",
    val router:String? = "",
)
