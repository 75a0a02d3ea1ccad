/*
 * Click listener that runs clickComplete again on the fragment, ignoring the view.
 */
package com.melberix.lunar.coursemodule.step

import android.view.View

internal fun ClickCompleteAgainClick(`$this`: CSTartFragment): (View) -> Unit = { `$this`.clickComplete() }
