package com.melberix.creativestore.bean

import java.io.Serializable

/**
 * A cloud variable ("public" or "private") as the work's meta and its upload carry it.
 */
data class CloudVariable(
    var id: String? = null,
    var name: String? = null,
    var type: String? = null,
    var value: Any? = null
) : Serializable {
    companion object {
        @JvmStatic
        fun create(vo: VariableVO): CloudVariable = CloudVariable(vo.id, vo.name, vo.type, vo.value)
    }
}
