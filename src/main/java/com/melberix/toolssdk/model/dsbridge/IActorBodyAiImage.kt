/*
 * Has the same actor default type as IActorBody, but a single nullable url.
 */
package com.melberix.toolssdk.model.dsbridge

data class IActorBodyAiImage(
    val type: String = TYPE,
    val url: String?
) {
    companion object {
        const val TYPE = "actor"
    }
}
