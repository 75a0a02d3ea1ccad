/*
 * Carries an optional list of greeting resources and implements NoProguard.
 */
package com.melberix.lunar.bean

import com.melberix.team.bean.ResourceInfo

data class AiOpenConfigResponse(
    val greetingResourceList: List<ResourceInfo>? = null
) : NoProguard
