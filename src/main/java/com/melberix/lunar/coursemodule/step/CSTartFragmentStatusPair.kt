/*
 * Returns the given status and audio-permission flag unchanged as one Pair.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.callmodule.constant.VCStatus

internal suspend fun CSTartFragmentStatusPair(status: VCStatus, hasAudioPermission: Boolean): Pair<VCStatus, Boolean> = status to hasAudioPermission
