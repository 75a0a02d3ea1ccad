/*
 * Holds a nullable sidebar width and minimum width, both defaulting to null.
 */
package com.melberix.toolssdk.model.dsbridge.cpp

data class SidebarWidth(
    var width: Float?=null,
    var minWidth: Float?=null
)
