/*
 * Holds a nullable list of course banners, each with text, image and target URLs and an optional
 * pricing term; every nested type is Java-serializable.
 */
package com.melberix.lunar.bean

import java.io.Serializable

data class CourseBannerBean(
    var items: List<CourseBanner>? = null
):Serializable{
    data class CourseBanner(
        var id: Long,
        var title: String,
        var description: String,
        var backgroundUrl: String,
        var targetUrl: String,
        var term: Term?
    ): Serializable
    data class Term(
        var index: Int,
        var term_name: String?,
        var original_price: String?,
        var discounted_price: String?
    ): Serializable

}
