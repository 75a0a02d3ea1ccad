/*
 * Holds one entry's title, router and image URL plus tracking fields. Every field is a nullable
 * var that defaults to null, so callers must handle null for each field.
 */
package com.melberix.lunar.bean

data class ExtendKingKongItem(
    var title: String? = null,
    var router: String? = null,
    var imgUrl: String? = null,

    // 埋点参数
    var statBlockId: String? = null,
    var statId: String? = null,
    var statTitle: String? = null,
    var statOrder: String? = null,
    var statPicUrl: String? = null,
    var statPackageId: String? = null,
    var statUrl: String? = null,
    var statPageVersion: String? = null,
)
