/*
 * Declares opening the history backup dialog with an optional NativeCallWebResult callback.
 */
package com.melberix.toolssdk.cpp.manager.business.interfaces

import com.melberix.toolssdk.model.dsbridge.NativeCallWebResult

interface IToolSDKWorkHistory {
    fun openHistoryBackupDialog(callback: ((result: NativeCallWebResult) -> Unit)? = null)
}
