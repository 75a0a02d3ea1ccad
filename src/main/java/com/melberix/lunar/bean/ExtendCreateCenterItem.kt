/*
 * Describes one entry of a create-center list: title, image and router target, plus stat strings;
 * every field is optional and defaults to null.
 */
package com.melberix.lunar.bean

data class ExtendCreateCenterItem(
    var title: String? = null,
    var router: String? = null,
    var imgUrl: String? = null,
    var statBlockId: String? = null,
    var statId: String? = null,
    var statTitle: String? = null,
    var statOrder: String? = null,
    var statPicUrl: String? = null,
    var statPackageId: String? = null,
    var statUrl: String? = null,
    var statPageVersion: String? = null
)
