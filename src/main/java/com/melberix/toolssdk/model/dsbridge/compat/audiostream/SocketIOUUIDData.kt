/*
 * Payload type for UUID replies, declared with no properties.
 */
package com.melberix.toolssdk.model.dsbridge.compat.audiostream

internal class SocketIOUUIDData {
}
