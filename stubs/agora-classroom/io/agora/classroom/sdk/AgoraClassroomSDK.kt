// Stand-in for the Agora Flexible Classroom SDK (not served). The launch is plain: it checks the
// launch config, builds the classroom on the project's own edu core (io.agora.agoraeducore), has
// it join the room, and on success opens the classroom screen; the result goes to the callback.
package io.agora.classroom.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import io.agora.agoraeducore.core.AgoraEduCoreConfig
import io.agora.agoraeducore.core.AgoraEduCoreManager
import io.agora.agoraeducore.core.context.EduContextCallback
import io.agora.agoraeducore.core.context.EduContextError
import io.agora.agoraeducore.core.internal.launch.AgoraEduEvent
import io.agora.agoraeducore.core.internal.launch.AgoraEduLaunchConfig
import io.agora.classroom.common.AgoraEduClassActivity

class AgoraClassSdkConfig(val appId: String)

object AgoraClassroomSDK {
    private var config: AgoraClassSdkConfig? = null

    fun setConfig(config: AgoraClassSdkConfig) {
        this.config = config
    }

    fun launch(context: Context, launchConfig: AgoraEduLaunchConfig, callback: (AgoraEduEvent) -> Unit) {
        val appId = config?.appId
        if (appId.isNullOrEmpty() || appId != launchConfig.appId || launchConfig.roomUuid.isEmpty() || launchConfig.userUuid.isEmpty()) {
            callback(AgoraEduEvent.AgoraEduEventFailed)
            return
        }
        val core = AgoraEduCoreManager.create(context, AgoraEduCoreConfig(launchConfig))
        val room = core.eduContextPool().roomContext() ?: return callback(AgoraEduEvent.AgoraEduEventFailed)
        room.joinRoom(object : EduContextCallback<Unit> {
            override fun onSuccess(target: Unit?) {
                val intent = Intent(context, AgoraEduClassActivity::class.java)
                if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
                callback(AgoraEduEvent.AgoraEduEventReady)
            }

            override fun onFailure(error: EduContextError?) {
                callback(AgoraEduEvent.AgoraEduEventFailed)
            }
        })
    }
}
