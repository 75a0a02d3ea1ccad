/*
 * Opens OrderQueryActivity when a context is given; the URI is ignored.
 */
package com.melberix.lunar.router

import android.content.Context
import android.net.Uri

import com.melberix.lunar.activity.mine.OrderQueryActivity

class OrderRouter : IRouter {
    override fun invoke(context: Context?, uri: Uri?) {
        context?.also { ctx ->
            OrderQueryActivity.launch(ctx)
        }
    }

}
