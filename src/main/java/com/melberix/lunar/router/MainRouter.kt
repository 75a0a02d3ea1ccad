/*
 * Opens the main screen from a route URI, picking MainPadActivity when PadUtil reports a pad and
 * MainActivityV2 otherwise, and passes the URI's "index" value as the integer "template_type"
 * extra.
 */
package com.melberix.lunar.router

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.melberix.lunar.MainActivityV2
import com.melberix.lunar.MainPadActivity
import com.melberix.lunar.util.PadUtil

class MainRouter : IRouter {
    override fun invoke(context: Context?, uri: Uri?) {
        context?.also { ctx ->
            runCatching {
                val router = uri?.getQueryParameter("index") ?: "0"

                var intent = Intent(ctx, MainActivityV2::class.java)

                if (PadUtil.isPad(ctx)) {
                    intent = Intent(ctx, MainPadActivity::class.java)
                }

                // A non-numeric index makes toInt throw; runCatching swallows it, so no activity
                // starts.
                intent.putExtra("template_type", router.toInt())
                ctx.startActivity(intent)
            }
        }

    }

}
