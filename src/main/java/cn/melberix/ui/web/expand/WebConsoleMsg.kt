/*
 * Console message model in which lineNumber defaults to 0 and both strings default to null.
 */
package cn.melberix.ui.web.expand

data class WebConsoleMsg(
    var message: String? = null, var sourceId: String? = null, var lineNumber: Int? = 0
)
