package com.melberix.lunar.coursemodule.step

import com.melberix.callmodule.constant.VCStatus

internal class StatusWithFlag {
    /**
     * Returns both arguments as a pair, status first, without changing either.
     */
    suspend operator fun invoke(status: VCStatus, flag: Boolean): Pair<VCStatus, Boolean> {
        return status to flag
    }
}
