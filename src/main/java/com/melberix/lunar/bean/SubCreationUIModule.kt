/*
 * Groups creation module items under an optional id and title, tagged with one of three Type
 * values.
 */
package com.melberix.lunar.bean

data class SubCreationUIModule(
    val id: String? = null,
    val title: String? = null,
    val type: Type,
    val items: List<CreationModuleItem>
) {
    enum class Type {
        BANNER, AI_SPIRIT, WORK_AND_SPRIT
    }
}
