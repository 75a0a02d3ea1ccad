/*
 * Event carrying whether subscribers should refresh their content.
 */
package com.melberix.lunar.event

class UpdateRefreshFlagEvent(val shouldRefresh: Boolean)
