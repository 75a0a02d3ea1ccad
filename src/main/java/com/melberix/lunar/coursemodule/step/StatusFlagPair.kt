/*
 * A suspending function that pairs a call status with a flag and returns both unchanged as a Pair.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.callmodule.constant.VCStatus

class StatusFlagPair : suspend (VCStatus, Boolean) -> Pair<VCStatus, Boolean> {
    override suspend fun invoke(status: VCStatus, flag: Boolean) = status to flag
}
