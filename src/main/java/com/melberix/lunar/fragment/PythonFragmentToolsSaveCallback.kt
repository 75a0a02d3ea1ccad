/*
 * Wraps an optional save callback as a function of the save result, passing the result through as
 * is, null included, and skipping the call when no callback was given.
 */
package com.melberix.lunar.fragment

import com.melberix.toolssdk.model.dsbridge.cpp.SaveWorkResult

/**
 * description: 保存结果回调
 *
 */
class PythonFragmentToolsSaveCallback(
    private val saveCallback: ((SaveWorkResult?) -> Unit)?
) : Function1<SaveWorkResult?, Unit> {
    override fun invoke(result: SaveWorkResult?) {
        saveCallback?.invoke(result)
    }
}
