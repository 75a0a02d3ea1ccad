package com.melberix.lunar.bean

/** The content-safety verdict on an image. */
class ImageCheckResult : NoProguard {
    var suggestion: String? = null
    var label: String? = null
}
