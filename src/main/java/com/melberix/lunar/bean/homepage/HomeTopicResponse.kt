/*
 * Carries a nullable list of topic items and a raw router string.
 */
package com.melberix.lunar.bean.homepage

import com.melberix.lunar.bean.NoProguard

data class HomeTopicResponse(
        val topicList: List<HomeTopicItem>? = null,
        val rawRouter: String? = null,
) : NoProguard
