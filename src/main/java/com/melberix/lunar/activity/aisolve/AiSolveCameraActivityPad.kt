/*
 * The camera screen, reused with the tablet layout resource.
 */
package com.melberix.lunar.activity.aisolve

import com.melberix.live.R

class AiSolveCameraActivityPad : AiSolveCameraActivity() {
    override fun contentViewId() = R.layout.activity_ai_solve_camera_pad
}
