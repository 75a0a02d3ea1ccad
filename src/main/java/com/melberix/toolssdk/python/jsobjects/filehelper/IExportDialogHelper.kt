/*
 * Memberless interface for the export helper that PythonJsApiFile stores.
 */
package com.melberix.toolssdk.python.jsobjects.filehelper

interface IExportDialogHelper {

}
