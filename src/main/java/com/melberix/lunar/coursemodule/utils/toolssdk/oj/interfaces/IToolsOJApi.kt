/*
 * Declares how code is submitted: a caller may pass an earlier judge result, and gets start and
 * result callbacks.
 */
package com.melberix.lunar.coursemodule.utils.toolssdk.oj.interfaces

import android.content.Context

import com.melberix.lunar.bean.oj.OJOnlineJudgeResultBean
import com.melberix.lunar.bean.oj.OJSubmitResultBean

interface IToolsOJApi {
    fun submitCode(
        context: Context,
        bean: OJOnlineJudgeResultBean? = null,
        startCallback: (Any?) -> Unit,
        resultCallback: (OJSubmitResultBean?) -> Unit
    )
}
