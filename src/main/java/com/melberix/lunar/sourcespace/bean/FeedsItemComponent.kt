/*
 * Data class that passes its type, feeds by default, to CommonUiComponent and keeps a mutable feed
 * id, content URL and work name.
 */
package com.melberix.lunar.sourcespace.bean

import com.melberix.lunar.componentbase.uicomponent.CommonUiComponent

data class FeedsItemComponent(
        val type: String = "feeds",
        var feedsId: Int,
        var contentUrl: String,
        var workName: String) : CommonUiComponent(type)
