/*
 * Payload of a create request, holding the requestId that is later polled.
 */
package com.melberix.boxtool.create

import com.melberix.boxtool.NoProguard

data class CreateData(val requestId: String?):NoProguard
