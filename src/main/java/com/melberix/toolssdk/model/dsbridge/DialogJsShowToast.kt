/*
 * Carries the nullable text of a toast to show.
 */
package com.melberix.toolssdk.model.dsbridge

data class DialogJsShowToast(val text: String?)
