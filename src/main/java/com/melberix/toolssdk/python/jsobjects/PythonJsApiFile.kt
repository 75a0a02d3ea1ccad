/*
 * Adds a nullable IExportDialogHelper slot to the JS API chain; setExportHelper is visible only
 * inside the module, and each call replaces the earlier helper.
 */
package com.melberix.toolssdk.python.jsobjects

import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView
import com.melberix.toolssdk.python.jsobjects.filehelper.IExportDialogHelper

abstract class PythonJsApiFile(private val toolsWebView: IToolsWebView?) : PythonJsApiWork(toolsWebView) {
    private var exportDialogHelper: IExportDialogHelper? = null

    internal fun setExportHelper(exportDialogHelper: IExportDialogHelper) {
        this.exportDialogHelper = exportDialogHelper
    }

}
