/*
 * Click listener that goes back through goViewBack, ignoring the view.
 */
package com.melberix.lunar.coursemodule.step

import android.view.View

internal fun ClickViewBackGoClick(`$this`: CSTartFragment): (View) -> Unit = { `$this`.goViewBack() }
