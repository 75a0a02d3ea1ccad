/*
 * A serializable filter option; when no id is given, getId() supplies one each time an instance is
 * built.
 */
package com.melberix.lunar.bean

import com.melberix.lunar.compose.screen.main.course.data.getId
import kotlinx.serialization.Serializable

@Serializable
data class FilterOption(
    val id: Int = getId(),
    val name: String? = null,
    val types: List<Int>? = null,
)
