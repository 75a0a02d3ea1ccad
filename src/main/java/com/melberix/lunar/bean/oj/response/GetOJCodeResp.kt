/*
 * Response carrying an optional code and a flag marking its presence.
 */
package com.melberix.lunar.bean.oj.response

import com.melberix.lunar.bean.NoProguard

data class GetOJCodeResp(val code: String? = null, val hasCode: Boolean = false) : NoProguard
