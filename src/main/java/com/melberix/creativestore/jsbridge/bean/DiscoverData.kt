/*
 * Optional array of local names, null by default and compared by reference.
 */
package com.melberix.creativestore.jsbridge.bean

data class DiscoverData(var localNames: Array<String>? = null)
