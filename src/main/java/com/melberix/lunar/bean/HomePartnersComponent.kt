/*
 * Wraps Partners data as a UI component whose type defaults to homePartners.
 */
package com.melberix.lunar.bean

import com.melberix.lunar.componentbase.uicomponent.CommonUiComponent

data class HomePartnersComponent(
    val type: String = "homePartners",
    val partners: Partners
) : CommonUiComponent(type)
