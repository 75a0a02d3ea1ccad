/*
 * Shared error model in which the error code is kept as a string.
 */
package cn.melberix.ui.web.expand

data class ReceiveWebError(var isForMainFrame: Boolean?, var code: String?, var msg: String?)
