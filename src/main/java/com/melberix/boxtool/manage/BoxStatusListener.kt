/*
 * Receives BoxManager status updates, split into final results and in-progress loading states.
 */
package com.melberix.boxtool.manage

import com.melberix.boxtool.config.BoxUserData
import com.melberix.boxtool.status.BoxStatus

interface BoxStatusListener {

    fun resultStatus(status: BoxStatus, data: BoxUserData?)
    fun loadingStatus(status: BoxStatus, data: BoxUserData?)
}
