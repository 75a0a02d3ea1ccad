/*
 * One entry of a RegExpResult list, with every field nullable and null by default.
 */
package com.melberix.pythonmobile.model

data class RegExpResultItem(
    val intent: String? = null,
    val tips: String? = null,
    val result: String? = null,
    val regExp: String? = null,
)
