/*
 * Event with no fields; its arrival alone signals a video punch status change.
 */
package com.melberix.lunar.event

class UpdateVideoPunchStatusEvent
