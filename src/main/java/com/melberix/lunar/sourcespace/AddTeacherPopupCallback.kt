/*
 * Fills a class-reminder popup with one teacher's data when it is created, passing the QR code,
 * avatar, name and type of the given TeacherInCharge into the view's update methods.
 */
package com.melberix.lunar.sourcespace

import com.melberix.lunar.bean.TeacherInCharge
import com.melberix.lunar.view.ClassReminderPopupView
import com.lanreza.commonui.xpopup.core.BasePopupView
import com.lanreza.commonui.xpopup.interfaces.SimpleCallback

class AddTeacherPopupCallback(private val teacherInCharge: TeacherInCharge?) : SimpleCallback() {
    override fun onCreated(basePopupView: BasePopupView?) {
        super.onCreated(basePopupView)
        (basePopupView as? ClassReminderPopupView)?.run {
            updateCrQrCode(teacherInCharge?.qrCode)
            updateCrAvatar(teacherInCharge?.teacherAvatar)
            updateCrTeacherName(teacherInCharge?.teacherName)
            updateCrMethod(teacherInCharge?.type)
            // With a null teacher the four calls above still run with nulls, but this return
            // leaves run, so changeButtonType is skipped.
            changeButtonType(teacherInCharge ?: return@run)
        }
    }
}
