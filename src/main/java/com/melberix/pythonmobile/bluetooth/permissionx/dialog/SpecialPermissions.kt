package com.melberix.pythonmobile.bluetooth.permissionx.dialog

import android.Manifest

/** The permissions granted through a settings page rather than the runtime dialog. */
fun getAllSpecialPermissions(): Set<String> = setOf(
    Manifest.permission.ACCESS_BACKGROUND_LOCATION,
    Manifest.permission.SYSTEM_ALERT_WINDOW,
    Manifest.permission.WRITE_SETTINGS,
    Manifest.permission.MANAGE_EXTERNAL_STORAGE,
    Manifest.permission.REQUEST_INSTALL_PACKAGES,
)
