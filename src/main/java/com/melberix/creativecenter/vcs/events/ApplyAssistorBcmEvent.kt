/*
 * Event payload pairing a work uid with an assistor id; it has no behavior.
 */
package com.melberix.creativecenter.vcs.events

class ApplyAssistorBcmEvent(val workUid: String, val assistorId: String)
