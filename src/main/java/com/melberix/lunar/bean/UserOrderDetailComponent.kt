/*
 * Pairs a component type with an optional, replaceable TransferInfo held as treasure.
 */
package com.melberix.lunar.bean

import com.melberix.lunar.bean.mine.TransferInfo
import com.melberix.lunar.componentbase.uicomponent.CommonUiComponent

data class UserOrderDetailComponent(val type: String, var treasure: TransferInfo? = null) :
    CommonUiComponent(type)
