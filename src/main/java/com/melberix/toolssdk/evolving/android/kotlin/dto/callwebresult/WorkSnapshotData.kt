package com.melberix.toolssdk.evolving.android.kotlin.dto.callwebresult

import kotlinx.serialization.Serializable

/**
 * 用来返回留痕操作的数据
 * [snapshot_url]：快照url
 * [time_ms]：timestamp
 */
@Serializable
data class WorkSnapshotData(
    val snapshot_url: String? = null,
    val time_ms: String? = null
)
