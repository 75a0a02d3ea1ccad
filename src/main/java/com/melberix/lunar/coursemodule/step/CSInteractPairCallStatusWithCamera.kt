/*
 * Builds a pair of status and camera flag, the element type that the filter and map flows take in.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.callmodule.constant.VCStatus

internal suspend fun csInteractPairCallStatusWithCamera(status: VCStatus, showCamera: Boolean) = status to showCamera
