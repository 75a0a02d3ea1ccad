/*
 * The fallback camera option size is 512 as a Float.
 */
package com.melberix.toolssdk.model.dsbridge.camera

const val defaultSize = 512F
