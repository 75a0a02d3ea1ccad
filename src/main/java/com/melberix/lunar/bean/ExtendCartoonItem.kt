/*
 * Data holder for one entry in ExtendCartoonComponent's list, with its title, links, image and
 * stat fields.
 */
package com.melberix.lunar.bean

/**
 * All properties default to null, so a call with no arguments builds an empty item; moduleName
 * alone is read-only.
 */
data class ExtendCartoonItem(
    var title: String? = null,
    var router: String? = null,
    var resourceUrl: String? = null,
    var imgUrl: String? = null,
    var statBlockId: String? = null,
    var statId: String? = null,
    var statTitle: String? = null,
    var statOrder: String? = null,
    var statPicUrl: String? = null,
    var statPackageId: String? = null,
    var statUrl: String? = null,
    var statPageVersion: String? = null,
    val moduleName: String? = null
)
