/*
 * Mutable, nullable description of a work (name, URL, preview, id, version), nested inside
 * IMCommitWork.
 */
package com.melberix.lunar.livemodule.data

import com.melberix.lunar.bean.NoProguard

data class BcmProtocol(
        var name: String?,
        var workUrl: String?,
        var preview: String?,
        var workId: String?,
        var bcmVersion: String?
) : NoProguard
