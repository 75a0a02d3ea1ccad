/*
 * Immutable sidebar button with a required id and icon and an optional title.
 */
package com.melberix.pythonmobile.model

data class SidebarButton(val id: String, val icon: String, val title: String? = null)
