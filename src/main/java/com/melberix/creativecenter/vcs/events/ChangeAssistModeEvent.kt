/*
 * Event payload pairing a work uid with an open-or-closed state flag.
 */
package com.melberix.creativecenter.vcs.events

class ChangeAssistModeEvent(val workUid: String, val isOpen:Boolean)
