/*
 * Immutable event pairing an integer type code with a string id.
 */
package com.melberix.interact_video.interact.bean

data class InteractEvent(val type: Int, val id: String) {


    override fun toString(): String {
        return "InteractEvent(type=$type, id=$id)"
    }
}
