package com.melberix.lunar.util.harmonyos

/** What the auto-rotate hint remembers: whether to show it, how often it was shown, and when. */
data class HarmonyDialogBean(
    var showHint: Boolean? = null,
    var showCount: Int? = null,
    var lastTime: Long? = null
)
