/*
 * Carries a selected branch story's id and name, both nullable and empty by default.
 */
package com.melberix.interact_video.interact.bean

data class SelectBranchStoryResp(
    var branchStoryId: String? = "",
    var branchStoryName: String? = ""
)
