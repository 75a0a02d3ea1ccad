/*
 * Two ways to pair a VCStatus with a flag in suspend code; neither one suspends, and each just
 * returns the pair.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.callmodule.constant.VCStatus

internal class StatusWithFlag {
    suspend operator fun invoke(status: VCStatus, flag: Boolean): Pair<VCStatus, Boolean> {
        return status to flag
    }
}

internal val statusWithFlag: suspend (VCStatus, Boolean) -> Pair<VCStatus, Boolean>
    get() = { status, flag -> status to flag }
