package com.melberix.toolssdk.image_selector.bean

/** An image on the device: its file path and name. */
data class Image(@JvmField val path: String, @JvmField val name: String?)
