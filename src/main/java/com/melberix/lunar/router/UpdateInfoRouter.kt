/*
 * Opens UpdateInformationActivity through startActivityNormal when invoked with a context.
 */
package com.melberix.lunar.router

import android.content.Context
import android.net.Uri

import com.melberix.lunar.activity.UpdateInformationActivity

class UpdateInfoRouter : IRouter {
    override fun invoke(context: Context?, uri: Uri?) {
        // A null context returns without launching; the uri is never read.
        context ?: return
        UpdateInformationActivity.startActivityNormal(context)
    }
}
