/*
 * A shared (Boolean) -> Unit callback that ignores its argument and does nothing.
 */
package com.melberix.lunar.coursemodule.step

internal val NuiEventCallback: (Boolean) -> Unit = {}
