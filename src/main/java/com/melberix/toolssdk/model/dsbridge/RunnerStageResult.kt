/*
 * Carries one non-null Boolean success flag with no further detail.
 */
package com.melberix.toolssdk.model.dsbridge

data class RunnerStageResult(val success: Boolean)
