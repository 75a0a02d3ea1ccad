/*
 * Data holder for a header UI component whose title can be reassigned.
 */
package com.melberix.lunar.bean

import com.melberix.lunar.componentbase.uicomponent.CommonUiComponent

data class ExtendHeaderComponent(
    val type: String,
    var title: String,
) : CommonUiComponent(type)
