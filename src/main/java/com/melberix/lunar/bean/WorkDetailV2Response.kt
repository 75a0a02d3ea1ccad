/*
 * Models one work detail response: an optional program-work record, an optional photo-work record,
 * a video status string and a comment, each null unless set.
 */
package com.melberix.lunar.bean

data class WorkDetailV2Response(
    val workDetail: WorkRecordsDetailBean? = null,
    val photoWorkDetail: PhotoWorkDetailBean? = null,
    val videoWorkStatus: String? = null,
    val comment: String? = null,
) {
    data class PhotoWorkDetailBean(
        var status: Int? = null,
        var photoUrls: MutableList<String>? = mutableListOf(),
        var stepId: String? = null,
    ) {
        companion object {
            /**
             * The status checks in WorkDetailV2ResponseKt treat only STATUS_UN_SUBMITTED (2) as
             * not submitted, so 0 and 1 both count as submitted.
             */
            const val STATUS_UNCORRECTED = 0
            const val STATUS_CORRECTED = 1
            // 未提交
            const val STATUS_UN_SUBMITTED = 2
        }
    }
}
