/*
 * Sidebar button description in which icon and id are required and title may be null.
 */
package com.melberix.toolssdk.model.dsbridge.cpp

data class SidebarButton(
        val icon: String,
        val id: String,
        val title: String?
)
