/*
 * Holds one certificate or honor entry with image URLs, router, type and version bounds, all
 * defaulting to null.
 */
package com.melberix.lunar.bean.mine

import com.melberix.lunar.bean.NoProguard

data class CertificateHonorBean(
    val id: String? = null,
    val imgUrl: String? = null,
    val iconUrl: String? = null,
    val router: String? = null,
    val type: String? = null,
    val beginVersion: String? = null,
    val endVersion: String? = null
) : NoProguard
