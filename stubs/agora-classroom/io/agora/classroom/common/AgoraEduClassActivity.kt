// Stand-in for the Agora Flexible Classroom SDK's classroom screen (not served): a plain screen
// for the classroom that AgoraClassroomSDK.launch joined; closing it leaves the room.
package io.agora.classroom.common

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import io.agora.agoraeducore.core.AgoraEduCoreManager

open class AgoraEduClassActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isFinishing) {
            AgoraEduCoreManager.getCurrent()?.eduContextPool()?.roomContext()?.leaveRoom(null)
        }
    }
}
