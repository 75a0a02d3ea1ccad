package com.melberix.lunar.coursemodule.step

import com.melberix.toolssdk.model.dsbridge.cpp.SaveWorkResult

/**
 * The cat-coin animation (if any) is over: the caller of the Python save gets its result.
 */
class SaveWorkCatCoinCallback(
    private val callBack: ((SaveWorkResult?) -> Unit)?,
    private val result: SaveWorkResult
) : (Boolean) -> Unit {
    override fun invoke(shown: Boolean) {
        callBack?.invoke(result)
    }
}
