/*
 * Event carrying the new mute state for subscribers to apply.
 */
package com.melberix.lunar.event

class UpdateMuteFlagEvent(val updateMuteState: Boolean)
