package com.melberix.toolssdk.permissionx.request

import androidx.appcompat.app.AlertDialog

/**
 * Handed to onForwardToSettings: shows the dialog that sends the user to the app's settings for permissions
 * the system no longer asks for. Coming back asks again; cancelling ends the request.
 */
class ForwardScope internal constructor(private val pb: PermissionBuilder, private val chainTask: ChainTask) {

    fun showForwardToSettingsDialog(
        permissions: List<String>,
        title: String,
        message: String,
        positiveText: String,
        negativeText: String?
    ) {
        val builder = AlertDialog.Builder(pb.activity)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(positiveText) { _, _ ->
                pb.forwardToSettings { chainTask.requestAgain(permissions) }
            }
        if (negativeText != null) builder.setNegativeButton(negativeText) { _, _ -> chainTask.finish() }
        builder.show()
    }
}
