/*
 * Callback contract that receives an updated widget sync frame together with the uuid of the user
 * who changed it.
 */
package io.agora.agoraeducore.core.internal.framework.impl.managers

import io.agora.agoraeducore.extensions.widgets.bean.AgoraWidgetFrame

internal interface FCRWidgetSyncFrameObserver {

    fun onWidgetSyncFrameUpdated(syncFrame: AgoraWidgetFrame, operatorUuid: String)
}
