/*
 * Holds a short-link result: a status code, a message, and the short and long URLs. Equality and
 * hashing cover all four values.
 */
package com.melberix.lunar.data

class ShortLink {
    var code: Int = 0
    /**
     * The three lateinit strings must be assigned before equals, hashCode or toString run.
     * Otherwise reading them throws UninitializedPropertyAccessException.
     */
    lateinit var message: String
    lateinit var shortUrl: String
    lateinit var longUrl: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShortLink) return false

        if (code != other.code) return false
        if (message != other.message) return false
        if (shortUrl != other.shortUrl) return false
        if (longUrl != other.longUrl) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same four fields that equals compares, with a factor of 31. Equal objects
        // therefore get equal hashes.
        var result = code
        result = 31 * result + message.hashCode()
        result = 31 * result + shortUrl.hashCode()
        result = 31 * result + longUrl.hashCode()
        return result
    }

    override fun toString(): String {
        return "ShortLink(code=$code, message=$message, shortUrl=$shortUrl, longUrl=$longUrl)"
    }

}
