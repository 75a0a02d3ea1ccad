/*
 * Dialog contract the rotation utility drives: set a callback, show, and load or save the stored
 * bean.
 */
package com.melberix.lunar.util.harmonyos

import android.content.Context

interface HarmonyAutoRotateDialog {
    fun setCallBack(callBack: HarmonyAutoRotateCallBack)

    fun showDialog()

    fun getContext(): Context

    fun getBean(): HarmonyDialogBean

    fun saveBean(bean: HarmonyDialogBean)
}
