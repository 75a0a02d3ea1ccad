/*
 * Turns a URI into a SourceSpaceActivity launch, reading four query parameters and taking groupId
 * from the fragment. It does nothing when either the URI or the context is null.
 */
package com.melberix.lunar.router

import android.content.Context
import android.net.Uri
import com.melberix.lunar.sourcespace.SourceSpaceActivity

class SpaceRouter : IRouter {
    override fun invoke(context: Context?, uri: Uri?) {
        if (uri != null) {
            context?.let {
                // Missing or non-numeric values fall back to defaults. For example, termId=abc
                // becomes 0L and a fragment of 12 gives groupId 12, while rankType and location
                // stay strings defaulting to "0" and "1".
                val courseId = uri.getQueryParameter("courseId")?:"0"
                val termId = uri.getQueryParameter("termId")?:"0"
                val rankType = uri.getQueryParameter("rankType")?:"0"
                val location = uri.getQueryParameter("location")?:"1"
                val groupId = uri.fragment?.toIntOrNull()?:0
                SourceSpaceActivity.start(it,courseId.toLongOrNull()?:0L,termId.toLongOrNull()?:0L,rankType,location,groupId)
            }
        }
    }

}
