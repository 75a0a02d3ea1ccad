/*
 * Opens UpdateInformationActivityNewBase when invoked with a non-null context; the uri is never
 * read.
 */
package com.melberix.lunar.router

import android.content.Context
import android.net.Uri
import com.melberix.lunar.activity.UpdateInformationActivityNewBase

class AccountRouter: IRouter {
    override fun invoke(context: Context?, uri: Uri?) {
        context?.let {
            UpdateInformationActivityNewBase.startActivity(it)
        }
    }
}
