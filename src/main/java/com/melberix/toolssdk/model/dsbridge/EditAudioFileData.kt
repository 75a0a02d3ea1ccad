/*
 * Describes an audio file; duration defaults to zero and type to "record".
 */
package com.melberix.toolssdk.model.dsbridge

data class EditAudioFileData(val cdnUrl: String? = null, val name: String? = null, val duration: Long = 0, val type: String = "record")
