/*
 * Describes one create-center block in a component list: type is passed to CommonUiComponent, and
 * createCenterList holds its entries.
 */
package com.melberix.lunar.bean

import com.melberix.lunar.componentbase.uicomponent.CommonUiComponent

/**
 * The three stat strings have no default, so every constructor call must pass them, even as null.
 */
data class ExtendCreateCenterComponent(
    val typeId: Int,
    val type: String,
    var title: String? = null,
    var moreUrl: String? = null,
    var statPageVersion: String?,
    var statBlockId: String?,
    var statOrder: String?,
    var createCenterList: List<ExtendCreateCenterItem>? = null
) :
    CommonUiComponent(type)
