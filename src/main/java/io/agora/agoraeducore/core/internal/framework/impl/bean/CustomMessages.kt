package io.agora.agoraeducore.core.internal.framework.impl.bean

import io.agora.agoraeducore.core.context.FcrCustomMessagePayload

/** Body of a custom message to the whole room. */
class CustomChannelMessage {
    var sync: Boolean = false
    var payload: FcrCustomMessagePayload? = null
}

/** Body of a custom message to one user. */
class CustomPeerMessage {
    var waitForAck: Boolean = false
    var payload: FcrCustomMessagePayload? = null
}
