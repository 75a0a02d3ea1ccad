/*
 * Engine-neutral resource request in which every field is a nullable, mutable var.
 */
package cn.melberix.ui.web.expand

import android.net.Uri

data class CmWebResourceRequest(
    var url: Uri?,
    var isForMainFrame: Boolean?,
    var hasGesture: Boolean?,
    var method: String?,
    var requestHeaders: Map<String, String>?
)
