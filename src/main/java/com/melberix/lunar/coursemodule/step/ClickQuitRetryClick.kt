/*
 * Click listener that retries the quit flow by calling clickQuit again.
 */
package com.melberix.lunar.coursemodule.step

import android.view.View

internal fun ClickQuitRetryClick(`$this`: CSTartFragment): (View?) -> Unit = { `$this`.clickQuit() }
