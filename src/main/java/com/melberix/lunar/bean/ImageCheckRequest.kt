package com.melberix.lunar.bean

/** An image to check for content safety: its address and extra parameters. */
class ImageCheckRequest : NoProguard {
    var uri: String? = null
    var params: List<String>? = null
}
