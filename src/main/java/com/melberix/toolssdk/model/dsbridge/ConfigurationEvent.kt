/*
 * Wraps a non-null list of LeftBarItem values that cannot be reassigned.
 */
package com.melberix.toolssdk.model.dsbridge

data class ConfigurationEvent(val leftBarItems: List<LeftBarItem>)
