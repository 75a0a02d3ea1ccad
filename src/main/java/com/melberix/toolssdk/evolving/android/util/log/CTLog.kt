/*
 * A single object through which callers reach every tagged log helper.
 */
package com.melberix.toolssdk.evolving.android.util.log

object CTLog : CTLogFeat2()
