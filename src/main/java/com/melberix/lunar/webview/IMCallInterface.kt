/*
 * Call-status query whose default returns null, so implementers may omit it.
 */
package com.melberix.lunar.webview

import com.melberix.callmodule.constant.VCStatus

interface IMCallInterface {
    /**
     * 获取当前通话状态
     */
    fun getCurrentCallStatus(): VCStatus? {
        return null
    }
}
