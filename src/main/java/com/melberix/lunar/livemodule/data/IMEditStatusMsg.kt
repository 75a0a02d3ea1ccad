/*
 * Message with a nullable isEditing flag that is null by default, so it can be true, false or
 * unset.
 */
package com.melberix.lunar.livemodule.data

data class IMEditStatusMsg(
    var isEditing: Boolean? = null
) :
    IMHandlerMsg
