/*
 * Routes a URI to MineWorkBaseActivity.launch, passing the URI through, and does nothing when the
 * context is null.
 */
package com.melberix.lunar.router

import android.content.Context
import android.net.Uri
import com.melberix.lunar.activity.mine.MineWorkBaseActivity

class ProjectsRouter : IRouter {
    override fun invoke(context: Context?, uri: Uri?) {
        context?.let { MineWorkBaseActivity.launch(it,uri) }

    }
}
