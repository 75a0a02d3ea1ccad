/*
 * Nullable holder for one upload token and its access key, policy, paths.
 */
package com.melberix.toolssdk.func.networkcheck

data class QiNiuToken(
    var token: String? = null,
    var access_key: String? = null,
    var policy: String? = null,
    var file_path: String? = null,
    var save_key: String? = null
)
