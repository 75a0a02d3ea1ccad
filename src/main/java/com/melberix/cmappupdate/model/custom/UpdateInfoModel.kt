/*
 * Holds the force flag, version name and description of one update.
 */
package com.melberix.cmappupdate.model.custom

data class UpdateInfoModel(
    var forceUpdate: Boolean,
    var versionName: String,
    var updateDesc: String
)
