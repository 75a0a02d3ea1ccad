/*
 * One entry inside a CreationModule, carrying display text, image and resource links, a router
 * string, a version field and free-form extra config. The companion holds item codes used to pick
 * out specific entries.
 */
package com.melberix.lunar.bean

data class CreationModuleItem(
    val id: String? = null,
    val title: String? = null,
    val subTitle: String? = null,
    val trackerName: String? = null,
    val itemCode: String? = null,
    val imgUrl: String? = null,
    val router: String? = null,
    val beginVersion: String? = null,
    val warmMsg1: String? = null,
    val warmMsg2: String? = null,
    val resourceUrl: String? = null,
    val imgUrlExpand1: String? = null,
    val imgUrlExpand2: String? = null,
    val extraConfig: Map<String, Any>? = null
) : NoProguard {
    /**
     * Compared against itemCode, not id.
     */
    companion object {
        const val CODE_AI_SOLVE = "BASIC_AI_3"
        const val CODE_SOURCE_SPRITE = "CODE_ELF"
    }
}
