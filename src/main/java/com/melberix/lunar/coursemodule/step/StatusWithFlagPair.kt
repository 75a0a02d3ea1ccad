/*
 * Suspend invoke that only pairs the given VCStatus with isChoice and returns it.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.callmodule.constant.VCStatus

class StatusWithFlagPair {
    suspend operator fun invoke(
        status: VCStatus,
        isChoice: Boolean,
    ): Pair<VCStatus, Boolean> {
        return Pair(status, isChoice)
    }
}
