/*
 * Block fields, all nullable with null defaults, so an instance can be built from any subset of
 * them.
 */
package cn.melberix.cv.imview.entity

data class ControlsIfBlockData(
    val blockId: String? = null,
    val category: String? = null,
    val type: String? = null,
    val branchesNumber: Int? = null,
    val increase: Boolean? = null,
    val img: String? = null
)
