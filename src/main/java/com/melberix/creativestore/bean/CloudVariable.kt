package com.melberix.creativestore.bean

import java.io.Serializable

/**
 * A cloud variable ("public" or "private") as the work's meta and its upload carry it.
 * param_type is set when a work is copied, whose variables start again at the number 0.
 */
data class CloudVariable(
    @JvmField var id: String? = null,
    @JvmField var name: String? = null,
    @JvmField var type: String? = null,
    @JvmField var value: Any? = null
) : Serializable {
    @JvmField
    var param_type: String? = null

    companion object {
        @JvmStatic
        fun create(vo: VariableVO): CloudVariable = CloudVariable(vo.id, vo.name, vo.type, vo.value)
    }
}
