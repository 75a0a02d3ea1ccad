/*
 * Wraps a nullable list of CmAdData entries in one data object.
 */
package com.melberix.lunar.bean

import com.melberix.cmadview.CmAdData

import java.util.ArrayList

data class WrapAdData(
    val cmdList: ArrayList<CmAdData>?
)
