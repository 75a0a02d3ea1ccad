/*
 * Carries one non-null Boolean flag, held under the name type.
 */
package com.melberix.toolssdk.model.dsbridge

data class RunnerStageEvent(val type: Boolean)
