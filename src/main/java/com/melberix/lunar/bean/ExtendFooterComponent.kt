/*
 * A footer component with no data besides its type, which defaults to extendFooter.
 */
package com.melberix.lunar.bean

import com.melberix.lunar.componentbase.uicomponent.CommonUiComponent

@Deprecated("")
data class ExtendFooterComponent(
    val type: String = "extendFooter"
) : CommonUiComponent(type)
