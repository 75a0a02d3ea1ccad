package com.melberix.lunar.coursemodule.step

import android.content.Intent
import com.melberix.lunar.coursemodule.utils.DefaultButtonCallback
import com.melberix.toolssdk.model.dsbridge.SaveResult

/**
 * The KN (Kitten N) tool as a course step uses it: the tool fragment, saving, redoing, the left
 * bar, the work to open and the results it reports back.
 */
interface KNSdk {

    fun knFragment(): KNFragment

    fun knToolsSave(workName: String?, back: ((SaveResult?) -> Unit)?)

    fun knRedo(workName: String?, loadCallback: ((Boolean) -> Unit))

    fun knButtonCallback(callback: DefaultButtonCallback)

    fun knUrl(workId: String?, workUrl: String?, courseUrl: String?)

    fun knLeftBarStatus(
        hasExit: Boolean,
        hasReturn: Boolean,
        hasComplete: Boolean = false,
        hasViewBack: Boolean = false,
        hasTips: Boolean = false
    )

    fun knLoadResult(callback: ((Int) -> Unit)?)

    fun knOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
