/*
 * Has the same fields as ExtendCreateCenterComponent but is its own class; type is passed to
 * CommonUiComponent.
 */
package com.melberix.lunar.bean

import com.melberix.lunar.componentbase.uicomponent.CommonUiComponent

/**
 * As in the sibling class, the stat strings have no default, so constructor calls must supply
 * them.
 */
data class ExtendCreateCenterWithPythonComponent(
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
