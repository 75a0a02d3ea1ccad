/*
 * Identifies a target by an immutable id and a mutable type string.
 */
package com.melberix.toolssdk.model.dsbridge

data class Target(
    val id: String,
    var type: String // TOOL, PLUGIN
) {
    companion object {
        /**
         * These are plain vals, not const, and type is never checked against them.
         */
        val tool = "TOOL"
        val plugin = "PLUGIN"
    }

    override fun toString(): String {
        return "Target(id='$id', type='$type')"
    }
}
