package com.melberix.creativecenter

/**
 * Editor states, as the sidebar's currentStatus holds them.
 */
object CreateConstant {
    object WebviewCheckStatus {
        /** The work runs on the stage. */
        const val STATUS_RUN = -1

        /** Editing the stage: actors, scenes, styles. */
        const val STATUS_CREATE = 0

        /** Editing the blocks. */
        const val STATUS_BLOCK = 1
    }
}
