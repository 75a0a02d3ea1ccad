/*
 * Shows short top-centre toasts, each logged first through the record log, telling the user that a
 * call blocks recording, has closed recording, or has ended photo taking.
 */
package com.melberix.toolssdk.func.record

import android.content.Context
import com.melberix.toolssdk.utils.ExtLog
import com.melberix.toolssdk.view.toast.ToastUtil

object RecordConflictUtils {


    /* 通话中，无法使用录音功能提示 */
    fun showForbidToast(context: Context){
        ExtLog.dRecordLocal("弹toast提示,无法使用录音功能")
        ToastUtil.showTopCenterShortToast(context,"通话中，无法使用录音功能", 0)
    }

    /* 通话中，已关闭录音功能提示 */
    fun showCloseToast(context: Context){
        ExtLog.dRecordLocal("弹toast提示,关闭录音功能")
        // Unlike the other two methods, this one uses the Now variant of the toast call.
        ToastUtil.showTopCenterShortToastNow(context,"通话中，已关闭录音功能", 0)
    }


    /* 通话中，已退出拍照提示 */
    fun showCameraForbidToast(context: Context){
        ExtLog.dRecordLocal("弹toast提示,有来电接入，已退出拍照")
        ToastUtil.showTopCenterShortToast(context,"通话中，已退出拍照", 0)
    }

}
