/*
 * Event saying whether notch handling should add padding, true by default.
 */
package com.melberix.lunar.event

class AdaptNotchEvent(val needPadding : Boolean = true)
