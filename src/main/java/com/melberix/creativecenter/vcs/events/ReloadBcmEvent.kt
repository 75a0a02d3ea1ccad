/*
 * Event payload that carries only a work uid and no other data.
 */
package com.melberix.creativecenter.vcs.events

class ReloadBcmEvent(val workUid: String)
