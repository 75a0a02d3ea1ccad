/*
 * Pairs a nullable token with a nullable domain, both fixed at construction.
 */
package com.melberix.toolssdk.model.dsbridge

data class CppCookieData(
        val token: String?,
        val domain: String?
        )
