/*
 * Data holder for one co-host process: a process id, optional per-user progress and acceptance
 * lists for adding and removing, and an integer action type.
 */
package io.agora.agoraeducore.core.internal.framework.impl.managers

data class CoHostCause(val processUuid: String,
                       val addProgress: List<CoHostCauseProgressData>?,
                       val removeProgress: List<CoHostCauseProgressData>?,
                       val addAccepted: List<CoHostCauseAddData>?,  // 上台
                       val removeAccepted: List<CoHostCauseRemoveData>?,  // 下台
                       val actionType: Int) {
}
