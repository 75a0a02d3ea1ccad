/*
 * UI component data for a title with its text size and stat fields, passing type to
 * CommonUiComponent.
 */
package com.melberix.lunar.bean

import com.melberix.lunar.componentbase.uicomponent.CommonUiComponent

data class ExtendTitleComponent(
    val typeId: Int,
    val type: String,
    var title: String,
    var statPageVersion: String?,
    var statBlockId: String?,
    var statOrder: String?,
    var titleTextSize: Int
) : CommonUiComponent(type)
