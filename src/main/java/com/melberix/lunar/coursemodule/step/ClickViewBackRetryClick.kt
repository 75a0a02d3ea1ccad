/*
 * Click listener that retries the back action by calling clickViewBack again.
 */
package com.melberix.lunar.coursemodule.step

import android.view.View

internal fun ClickViewBackRetryClick(`$this`: CSTartFragment): (View) -> Unit = { `$this`.clickViewBack() }
