/*
 * Mutable pair of device and video IDs, both defaulting to null.
 */
package com.melberix.lunar.bean.home

import com.melberix.lunar.bean.NoProguard

data class HomeWorkFavorRequest(var deviceId: String? = null, var videoId: String? = null) :
    NoProguard
