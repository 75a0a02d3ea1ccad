/*
 * Button text, router and type, Serializable for passing between components.
 */
package com.melberix.lunar.bean

import java.io.Serializable

data class ButtonConfig(
    val text: String?,
    val router: String?,
    val type: String?
) : NoProguard, Serializable
