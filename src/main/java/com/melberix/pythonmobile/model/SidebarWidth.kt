/*
 * Mutable sidebar width pair whose values start null so they can be filled in later.
 */
package com.melberix.pythonmobile.model

data class SidebarWidth(
    var width: Float? = null,
    var minWidth: Float? = null
)
