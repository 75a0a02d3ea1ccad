/*
 * Engine-neutral file-chooser settings. captureEnabled is the only non-nullable field; all others
 * may be null.
 */
package cn.melberix.ui.web.expand

data class CmFileChooserParams(
    var mode: Int?, var acceptTypes: Array<String>?, var captureEnabled: Boolean, var title: CharSequence?, var filenameHint: String?
)
