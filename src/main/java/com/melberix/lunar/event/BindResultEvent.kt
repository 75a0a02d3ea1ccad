/*
 * Event carrying a single isBindWx flag that reports a binding result.
 */
package com.melberix.lunar.event

class BindResultEvent(val isBindWx: Boolean)
