/*
 * Payload of a status poll: a numeric status, map details and a message.
 */
package com.melberix.boxtool.create

import com.melberix.boxtool.NoProguard

data class BoxData(val status: Int?, val mapInfo: MapInfo?, val msg: String?):NoProguard
