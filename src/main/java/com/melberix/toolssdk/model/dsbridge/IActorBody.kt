/*
 * Tags a nullable list of url strings with a type that defaults to actor.
 */
package com.melberix.toolssdk.model.dsbridge

data class IActorBody(val type: String = TYPE, val url: List<String>?) {
    companion object {
        const val TYPE = "actor"
    }
}
