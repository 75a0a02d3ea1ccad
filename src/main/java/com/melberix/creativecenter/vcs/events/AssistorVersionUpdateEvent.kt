/*
 * Event payload pairing a work uid with a flag saying whether an update exists.
 */
package com.melberix.creativecenter.vcs.events

class AssistorVersionUpdateEvent(val workUid: String, val hasUpdate: Boolean)
