/*
 * Holds one block's fields, all nullable and defaulting to null.
 */
package cn.melberix.cv.imview.entity

data class InputBlockData(
    val blockId: String? = null,
    val category: String? = null,
    val errorInputs: Any? = null,
    val type: String? = null,
    val img: String? = null
)
