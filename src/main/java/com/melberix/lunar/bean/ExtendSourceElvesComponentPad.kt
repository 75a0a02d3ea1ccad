/*
 * Immutable UI component data with optional title, sort value and list of
 * ExtendSourceElvesComponent entries, typed "source_elves_pad".
 */
package com.melberix.lunar.bean

import com.melberix.lunar.componentbase.uicomponent.CommonUiComponent

data class ExtendSourceElvesComponentPad(
    val type: String = "source_elves_pad",
    val typeId: String? = null,
    val title: String? = null,
    val sort: String? = null,
    val list: List<ExtendSourceElvesComponent>? = null
) : CommonUiComponent(type)
