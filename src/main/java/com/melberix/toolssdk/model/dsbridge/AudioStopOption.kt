package com.melberix.toolssdk.model.dsbridge

/** The audio that the tool asks to stop. */
data class AudioStopOption(val id: String)
