/*
 * Implements IExportDialogHelper and holds a mutable, nullable Context.
 */
package com.melberix.toolssdk.python.jsobjects.filehelper

import android.content.Context

class ExportDialogHelper(var mContext: Context?) : IExportDialogHelper {

}
