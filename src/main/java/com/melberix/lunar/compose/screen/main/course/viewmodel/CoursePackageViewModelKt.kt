/*
 * Carries out one-shot effects from the course package screen in a given Context. An effect can
 * show a toast, close the screen, report a card click before opening curriculum detail, or report
 * an egg click before showing its bubble. The JvmName annotation fixes the class name that Java
 * callers see.
 */
@file:JvmName("CoursePackageViewModelKt")

package com.melberix.lunar.compose.screen.main.course.viewmodel

import android.app.Activity
import android.content.Context
import com.melberix.lunar.R
import com.melberix.lunar.activity.curriculum.BaseCurriculumActivity
import com.melberix.lunar.compose.screen.main.course.data.CoursePackageEffect
import com.melberix.lunar.sourceegg.SourceEggManager
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastWarn

fun handlePackageEffect(effect: CoursePackageEffect, context: Context) {
    when (effect) {
        CoursePackageEffect.ShowWithdrawToast -> {
            toastWarn(R.string.mine_order_has_retreated)
        }

        // This finishes the screen only when the context is an Activity; any other context does
        // nothing.
        CoursePackageEffect.Back -> {
            (context as? Activity)?.finish()
        }

        is CoursePackageEffect.JumpToCourseDetail -> {
            effect.apply {
                val termId = termId
                val packageId = packageId
                val packageName = packageName
                val packageType = packageType
                val orderStatus = orderStatus
                // An empty term status is swapped for a default string, and this value is used
                // only in the report.
                val termStatus = termStatus.ifEmpty { string(R.string.default_term_status_before) }

                SensorsCustomReport.reportCoursePackageListCardClick(
                    termId,
                    packageId,
                    packageName,
                    packageType,
                    orderStatus,
                    termStatus
                )
                // The order here is packageId, termId, packageName, which differs from the
                // argument order of the report call above.
                BaseCurriculumActivity.startActivity(context, packageId, termId, packageName)
            }
        }

        is CoursePackageEffect.ShowSourceEggBubble -> {
            effect.apply {
                // A null term or package id is reported as 0L, while eggData itself goes to the
                // bubble unchanged.
                val termId = eggData.termId ?: 0L
                val packageName = this.packageName
                val packageId = eggData.packageId ?: 0L

                // Besides the ids and the name, this call passes three nulls and a fixed page
                // label.
                SensorsCustomReport.reportSourceEggClick(
                    termId,
                    packageId,
                    null,
                    packageName,
                    null,
                    "全程课程页",
                    null
                )

                // The bubble receives the context, the egg data and the effect's icon and
                // container rects.
                SourceEggManager.getInstance().showPackageEggBubble(
                    context,
                    eggData,
                    iconRect,
                    containerRect
                )
            }
        }
    }
}
