/*
 * Popup settings of nullable strings with a click limit, made Java-serializable.
 */
package com.melberix.lunar.bean

import java.io.Serializable

/**
 * The click limit defaults to zero and the title defaults to an empty string.
 */
data class PopConfig(
        val imgUrl: String?,
        val router: String?,
        val type: String?,
        val toastSource: String?,
        val id: String?,
        val toastUserCode: String? = null,
        val maxClickTimes: Int = 0,
        val starTime: String? = null,
        val title: String? = "") : NoProguard, Serializable
