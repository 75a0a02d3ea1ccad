/*
 * Reports permission request outcomes through three callbacks; each argument may be null.
 */
package com.garlanix.oaidviewer.library

interface RequestPermissionCallback {
    fun onGranted(permissions: Array<out String>?)
    fun onDenied(permissions: List<String>?)
    fun onAskAgain(permissions: List<String>?)
}
