/*
 * Contract through which a host drives a KidsFragment: forwarding lifecycle and activity results,
 * supplying URLs and ids, saving, redoing and receiving tool events; kidsFragment returns the
 * implementing fragment itself.
 */
package com.melberix.lunar.coursemodule.step

import android.content.Intent
import com.melberix.toolssdk.model.dsbridge.SaveResult

interface KidsSDk {
      fun kidsSave(reWorkName: String? = null, isSuccess: (SaveResult?) -> Unit)

      fun kidsOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

      fun kidsRedo()

      fun kidsOnPause()

      fun kidsOnResume()

      fun kidsOnDestroy()

      fun kidsUrl(url: String?, materialsUrl: String?, workId: String?, workName: String?)

      fun kidsCallBack(content: (EventInfo?) -> Unit)

      fun kidsFragment(): KidsFragment
}
