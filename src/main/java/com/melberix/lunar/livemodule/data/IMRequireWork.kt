/*
 * Message carrying only a nullable step id, null by default.
 */
package com.melberix.lunar.livemodule.data

data class IMRequireWork (
    var stepId: String? = null
) : IMHandlerMsg
