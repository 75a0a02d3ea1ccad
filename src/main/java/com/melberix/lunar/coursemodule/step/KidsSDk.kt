package com.melberix.lunar.coursemodule.step

import com.melberix.toolssdk.model.dsbridge.SaveResult

interface KidsSDk {
      /**
       * A null or empty reWorkName falls back to a stored or generated name.
       */
      fun kidsSave(reWorkName: String? = null, isSuccess: (SaveResult?) -> Unit)
}
