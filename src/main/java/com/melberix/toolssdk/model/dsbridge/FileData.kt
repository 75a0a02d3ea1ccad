package com.melberix.toolssdk.model.dsbridge

/** A file handed to the tool: its URL and, for images, the size in pixels. */
data class FileData(val url: String, val width: Int, val height: Int)
