/*
 * Contract for special ad view configs: a numeric type plus a build step.
 */
package com.melberix.cmadview.config

interface CmSpecialAdViewConfig {
    val type: Int
    fun build(): CmSpecialAdViewConfig
}
