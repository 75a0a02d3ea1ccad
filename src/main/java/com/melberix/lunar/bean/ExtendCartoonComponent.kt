/*
 * Data holder for one UI component that lists ExtendCartoonItem entries, with titles, links and
 * stat fields; its type string is passed to the CommonUiComponent constructor.
 */
package com.melberix.lunar.bean

import com.melberix.lunar.componentbase.uicomponent.CommonUiComponent

/**
 * typeId, type and the stat fields after statId have no defaults, so callers must pass them, even
 * if only as null.
 */
data class ExtendCartoonComponent(
    val typeId: Int,
    val type: String,
    var firstTitle: String? = null,
    var secondTitle: String? = null,
    var moreUrl: String? = null,
    var imgUrl: String? = null,
    var extendCartoonList: List<ExtendCartoonItem>? = null,
    var statId: String? = null,
    var statTitle: String?,
    var statSubTitle: String?,
    var statType: String?,
    var statOrder: String?,
    var statPicUrl: String?,
    var statUrl: String?,
    var statPageVersion: String?
) : CommonUiComponent(type)
