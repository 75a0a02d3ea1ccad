/*
 * Contract for an export progress dialog. dismissDialog waits 300 ms unless given another delay.
 */
package com.melberix.pythonmobile.helper

import java.io.FileNotFoundException

interface IExportDialogHelper {

    fun showDialog()

    @Throws(FileNotFoundException::class)
    fun startExport(fileUrl: String, fileName: String, fileType: String)

    fun dismissDialog(delayMills: Long = 300)
}
