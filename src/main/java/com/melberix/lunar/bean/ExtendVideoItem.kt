/*
 * Holds one entry of an extended-video list: its text, router, URLs, stat fields and module name,
 * all nullable and defaulting to null.
 */
package com.melberix.lunar.bean

data class ExtendVideoItem(
    var title: String? = null,
    var router: String? = null,
    var resourceUrl: String? = null,
    var imgUrl: String? = null,

    var statBlockId:String?=null,
    var statId: String? = null,
    var statTitle: String? = null,
    var statOrder: String? = null,
    var statPicUrl: String? = null,
    var statPackageId: String? = null,
    var statUrl: String? = null,
    var statPageVersion: String? = null,

    val moduleName:String?=null
)
