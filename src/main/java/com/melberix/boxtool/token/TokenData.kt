package com.melberix.boxtool.token

import com.melberix.boxtool.NoProguard

/**
 * Token数据结构
 */

data class TokenData(val token: String? = null) : NoProguard
