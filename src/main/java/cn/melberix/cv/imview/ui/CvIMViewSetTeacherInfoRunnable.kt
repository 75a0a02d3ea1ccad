/*
 * Runnable that pushes the stored teacher info into the header view through setTeacherInfo
 * whenever it is run.
 */
package cn.melberix.cv.imview.ui

import cn.melberix.cv.imview.databinding.ImViewMsgLayoutBinding
import cn.melberix.cv.imview.entity.TeacherInfo

class CvIMViewSetTeacherInfoRunnable (
    private val binding :ImViewMsgLayoutBinding,
    private val teacherInfo: TeacherInfo,
) : Runnable{
    override fun run() {
        binding.vImHead.setTeacherInfo(teacherInfo)
    }
}
