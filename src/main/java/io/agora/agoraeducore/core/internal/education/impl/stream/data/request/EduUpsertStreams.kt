package io.agora.agoraeducore.core.internal.education.impl.stream.data.request

/** One stream to create or change; null fields keep their value on the server. */
data class EduUpsertStreamsReq(
    val userUuid: String,
    val streamUuid: String,
    val streamName: String?,
    val videoSourceType: Int?,
    val audioSourceType: Int?,
    val videoSourceState: Int?,
    val audioSourceState: Int?,
    val videoState: Int?,
    val audioState: Int?
)

data class EduUpsertStreamsBody(val streams: List<EduUpsertStreamsReq>)
