package com.melberix.lunar.homecourse.ui.ext

import android.net.Uri

fun checkAppendFragmentToUrl(url: String?, fragment: String?): String? {
    val uri = url?.let(Uri::parse)
    val originFragment = uri?.fragment
    val builder = uri?.buildUpon()

    // 仅当原 url 没有 fragment 时才追加
    if (originFragment.isNullOrEmpty())
        // Uri.Builder encodes the fragment, so a raw value may be escaped.
        builder?.fragment(fragment)

    // A null url is returned as null; otherwise the rebuilt URI string is returned.
    return builder?.build()?.toString() ?: url
}

/** The receiver form that the live popups use. */
@JvmName("checkAppendFragmentToUrlOf")
fun String?.checkAppendFragmentToUrl(fragment: String?): String? = checkAppendFragmentToUrl(this, fragment)
