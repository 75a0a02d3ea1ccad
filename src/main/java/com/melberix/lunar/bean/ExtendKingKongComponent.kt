/*
 * Wraps a nullable list of ExtendKingKongItem entries as a single CommonUiComponent; the list
 * starts as null rather than empty.
 */
package com.melberix.lunar.bean

import com.melberix.lunar.componentbase.uicomponent.CommonUiComponent

data class ExtendKingKongComponent(
    val typeId: Int,
    val type: String,
    var extendKingKongList: List<ExtendKingKongItem>? = null,
) : CommonUiComponent(type)
