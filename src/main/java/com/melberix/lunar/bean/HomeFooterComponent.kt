/*
 * Carries no data but its type, which defaults to "homeFooter" and is passed to CommonUiComponent.
 */
package com.melberix.lunar.bean

import com.melberix.lunar.componentbase.uicomponent.CommonUiComponent

data class HomeFooterComponent(
    val type: String = "homeFooter"
) : CommonUiComponent(type)
