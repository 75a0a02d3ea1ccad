package com.melberix.lunar.coursemodule.step

import com.melberix.callmodule.constant.VCStatus

/**
 * Each access returns a fresh suspend lambda that pairs the status with the flag.
 */
internal val statusWithFlag: suspend (VCStatus, Boolean) -> Pair<VCStatus, Boolean>
    get() = { status, flag -> status to flag }
