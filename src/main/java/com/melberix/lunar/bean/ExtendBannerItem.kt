/*
 * Holds one banner entry's fields as nullable, mutable strings.
 */
package com.melberix.lunar.bean

/**
 * The first seven properties default to null, but statOrder through statPageVersion have no
 * default and must be passed, even as null.
 */
data class ExtendBannerItem(
    var resourceUrl: String?= null,
    var imgUrl: String?= null,
    var router: String?= null,
    var title: String?= null,
    var statBlockId: String?= null,
    var statId: String?= null,
    var statTitle: String?= null,
    var statOrder: String?,
    var statPicUrl: String?,
    var statPackageId: String?,
    var statUrl: String?,
    var statPageVersion: String?
)
