/*
 * Two player types, Share and Community, mapped to the integer codes 1 and 2.
 */
package com.melberix.toolssdk.manager

enum class PlayerType(val type: Int) {
    Share(1), Community(2)
}
