/*
 * Callback contract through which a screen-recording control panel reports taps on its camera
 * icon, finish button and record guide.
 */
package com.melberix.lunar.sdk.screenrecorder.listener

import android.view.View

interface ISrCtrlListener {
    fun onDismiss(cameraIcon: View)
    fun onToggle(finishButton: View, isStartToTeacher: Boolean?)
    fun onRecordGuideClick(recordGuide: View)
}
