/*
 * Builds a url with percent-encoded query parameters inserted before any fragment. The parameters
 * are joined onto the url with ?, & or nothing, depending on how the url already ends.
 */
package com.melberix.utils.util

import android.net.Uri

/**
 * Appends query parameters to a url: appendUrl(url).addParam(k, v)...get().
 */
object CuUrlUtils {
    /**
     * A null url starts from an empty string, so get() may return only the query, such as "?a=1".
     */
    @JvmStatic
    fun appendUrl(url: String?): UrlBuilder = UrlBuilder(url ?: "")

    class UrlBuilder(private val url: String) {
        // LinkedHashMap keeps the parameters in their insertion order in the output.
        private val params = LinkedHashMap<String, String>()

        /** A null value adds nothing; a repeated key keeps the last value. */
        fun addParam(key: String, value: String?): UrlBuilder {
            if (value != null) params[key] = value
            return this
        }

        fun get(): String {
            // With no parameters the url is returned untouched, without even a trailing ?.
            if (params.isEmpty()) return url
            // The url is split at its first #, so the query lands before the fragment.
            val fragmentAt = url.indexOf('#')
            val base = if (fragmentAt >= 0) url.substring(0, fragmentAt) else url
            val fragment = if (fragmentAt >= 0) url.substring(fragmentAt) else ""
            val query = params.entries.joinToString("&") { "${Uri.encode(it.key)}=${Uri.encode(it.value)}" }
            val separator = when {
                !base.contains('?') -> "?"
                base.endsWith("?") || base.endsWith("&") -> ""
                else -> "&"
            }
            return base + separator + query + fragment
        }

        // Lets the builder be used directly in string templates and concatenation.
        override fun toString(): String = get()
    }
}
