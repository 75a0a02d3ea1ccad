/*
 * Pairs a required non-null URL and name for editing audio.
 */
package com.melberix.toolssdk.model.dsbridge

data class EditAudioOptions(val url: String, val name: String)
