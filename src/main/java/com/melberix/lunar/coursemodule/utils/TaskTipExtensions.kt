/*
 * Extension helpers read a course step's numeric type to pick the matching per-editor detail
 * object, then pull its task, tips, material id or editor label from it. Tip unlocking relies on a
 * key prefix built from user id, step id and material id, which checkUnlocked combines with each
 * tip's seq to read a flag from the key-value store. getTaskKey returns null for type 19, so
 * callers needing that type's task read cppDetail directly.
 */
package com.melberix.lunar.coursemodule.utils

import cn.melberix.core.CuKV
import cn.melberix.ui.tasktip.core.TaskTipsController
import com.melberix.lunar.bean.course.CourseTask
import com.melberix.lunar.bean.course.CourseTip
import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.util.MelbeRixHelper

/**
 * 任务气泡是否配置
 */
fun NormalDetailStep?.isTaskTipConfigured(): Boolean {
    if (this == null) return false
    // getTaskKey 不处理 cpp 类型，这里单独取 cpp 的任务
    val taskKey = if (type.toInt() == 19) cppDetail?.taskV2 else getTaskKey()
    val courseTips = getCourseTips()
    // True when either a task or a tip list exists; an empty tip list still counts as configured.
    return !(taskKey == null && courseTips == null)
}

/**
 * 获取任务视频
 */
fun NormalDetailStep?.getTaskVideos(steps: List<NormalDetailStep>?) :List<String>?{
    if (this == null) return null
    val taskKey = getTaskKey()
    val materialId = getMaterialIdKey()
    val videos = mutableListOf<String>()
    // 本步骤视频
    if (!taskKey?.taskVideoMaterialUrl.isNullOrEmpty()){
        videos.add(taskKey?.taskVideoMaterialUrl!!)
    }
    // 后续相同materialId的视频
    var isChecked = false
    // Steps before and including this one (matched by id) are skipped; only later steps sharing
    // this step's material id add videos. For steps A (this, material 5), B (5), C (7), the result
    // is A's and B's videos. If this step is absent from the list, only its own video is returned.
    steps?.forEach { step ->
        when {
            !isChecked -> {
                if (step.id == this.id){
                    isChecked = true
                }
            }
            else -> {
                if (step.getMaterialIdKey() == materialId){
                    if (!step.getTaskKey()?.taskVideoMaterialUrl.isNullOrEmpty()){
                        videos.add(step.getTaskKey()?.taskVideoMaterialUrl!!)
                    }
                }
            }
        }
    }
    // Callers get null rather than an empty list.
    return videos.ifEmpty { null }
}


fun NormalDetailStep?.getTaskKey(): CourseTask? {
    if (this == null) return null
    return when(type.toInt()){
        4 -> kidsDetail?.taskV2
        6 -> nemoDetail?.taskV2
        12 -> pythonDetail?.taskV2
        17 -> kittenNDetail?.taskV2
        24 -> aiCreationDetail?.taskV2
        // Type 19 has no task here; isTaskTipConfigured handles it separately.
        19 -> null
        20 -> ojPythonDetail?.taskV2
        else -> null
    }
}

/**
 * Unknown types give an empty label, which is passed on to analytics reports as the group name.
 */
fun NormalDetailStep.getEditorType() : String {
    return when(type.toInt()){
        4 -> "kids"
        6 -> "nemo"
        12 -> "python"
        17 -> "KN"
        24 -> "AI"
        19 -> "cpp"
        20 -> "ojPython"
        else -> ""
    }
}

fun NormalDetailStep?.getMaterialIdKey() :Long? {
    if (this == null) return null
    // Branches yield different numeric types, so the trailing toLong normalises every result to
    // Long?.
    return when(type.toInt()){
        4 -> kidsDetail?.kidsContent?.materialId?.toLong()
        6 -> nemoDetail?.bcmContent?.materialId
        12 -> pythonDetail?.pythonContent?.materialId
        17 -> kittenNDetail?.bcmContent?.materialId
        24 -> aiCreationDetail?.materialId?.toLong()
        20 -> ojPythonDetail?.questionId
        19 -> cppDetail?.bcmContent?.materialId
        else -> null
    }?.toLong()
}

fun NormalDetailStep?.getTipUnlockPreKey():String{
    // With user id 7, step id 3 and material id 42 this gives "7_3_42"; a null step gives "7__".
    return "${MelbeRixHelper.getUserId()}_${this?.id ?: ""}_${this?.getMaterialIdKey()?:""}"
}


fun NormalDetailStep?.getCourseTips(): List<CourseTip>?{
    if (this == null) return null
    return when(type.toInt()){
        4 -> kidsDetail?.tipsV2List // kids
        6 -> nemoDetail?.tipsV2List // nemo
        12 -> pythonDetail?.tipsV2List // python
        17 -> kittenNDetail?.tipsV2List // kittenN
        24 -> aiCreationDetail?.tipsV2List // ai
        20 -> ojPythonDetail?.tipsV2List // OJPython
        19 -> cppDetail?.tipsV2List // CPP
        else -> null
    }
}

/**
 * 是否有未解锁的tip
 */
fun NormalDetailStep?.hasUnUnlockTips(): Boolean {
    if (this == null
    ) return false
    // A step with no tip list has nothing to unlock.
    val courseTips = getCourseTips()?:return false
    // Returns true at the first tip that checkUnlocked rejects.
    courseTips.forEach { tip ->
        if (!checkUnlocked(step = this, tip = tip)
        ) return true
    }
    return false
}

fun checkUnlocked(
    step: NormalDetailStep?,
    tip: CourseTip
): Boolean {
    val unlocked = CuKV.get("kv_db_file_name").getBoolean(TaskTipsController.kvDbKey(step.getTipUnlockPreKey(), tip.seq),false)
    // Only tips with trigger type 2 need the stored flag; any other trigger type counts as
    // unlocked. A missing flag defaults to false.
    return tip.triggerType != 2 || unlocked
}
