/*
 * Holds a nullable array of local names; data-class equality compares arrays by reference.
 */
package com.melberix.toolssdk.model.dsbridge

data class DiscoverData(val localNames: Array<String>?)
