/*
 * Immutable record of one module: type and items are required, while id, title and nested
 * sub-modules may be omitted as null.
 */
package com.melberix.lunar.bean

data class CreationUIModule(
    val id: String? = null,
    val title: String? = null,
    val type: Type,
    val items: List<CreationModuleItem>,
    val subModule: List<SubCreationUIModule>? = null,
) {
    /**
     * Closed set of module kinds.
     */
    enum class Type {
        BANNER, EDITOR_TOOL, AI_TOOL, MERGE_TOOL, ONE_PICTURE, TWO_PICTURES, CREATION_THEME_ONE, CREATION_THEME_MULTIPLE, HEADER_COMBINED
    }
}
