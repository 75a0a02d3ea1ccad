package com.melberix.lunar.util.python

/** The dialog that shows a Python file's export: shown, fed the file, and closed. */
interface IExportDialogHelper {
    fun showDialog()

    fun startExport(fileUrl: String, fileName: String, fileType: String)

    fun dismissDialog(delay: Long = 0L)
}
