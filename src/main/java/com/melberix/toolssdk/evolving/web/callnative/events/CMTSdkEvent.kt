/*
 * Defines a sealed event hierarchy in which WebEvent groups data classes for work saves, media
 * resource state changes and work play results. Because both levels are sealed, a receiver can use
 * an exhaustive when over them. Every field is nullable, so receivers must handle absent values.
 */
package com.melberix.toolssdk.evolving.web.callnative.events

import com.melberix.toolssdk.evolving.android.kotlin.dto.WorkPlayResultData
import com.melberix.toolssdk.evolving.web.callnative.data.MediaUsePriority
import com.melberix.toolssdk.evolving.web.callnative.data.MediaUseType

public sealed class CMTSdkEvent {
    public sealed class WebEvent : CMTSdkEvent() {
        public data class WorkSaved(val name: String?, val type: String?, val workId: Long?) : WebEvent()

        public data class MediaResourceState(val mediaType: MediaUseType?, val isTurnOn: Boolean?,val priority: MediaUsePriority?) : WebEvent()

        public data class WorkPlayResult(val result: WorkPlayResultData?) : WebEvent()
    }
}
