/*
 * Mutable entry holding an optional resource URL, video URL, router, title and id.
 */
package com.melberix.lunar.bean

data class HomeBannerItem(
    var resourceUrl: String? = null,
    var videoUrl: String? = null,
    var router: String? = null,
    var title: String? = null,
    var id: String? = null
)
