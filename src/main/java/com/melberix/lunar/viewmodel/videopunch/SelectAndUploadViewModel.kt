/*
 * Keeps the course and link ids for a video upload screen and uses them to build a help message
 * for the teacher, move to the next course link, name the course editor and report upload events.
 * init must run first, because every other method reads the ids or the cached course data it
 * stores. The chosen upload method is kept here so that each report can include it.
 */
package com.melberix.lunar.viewmodel.videopunch

import android.app.Activity
import androidx.lifecycle.ViewModel
import com.melberix.lunar.MainApplication
import com.melberix.lunar.activity.CourseWebViewActivity
import com.melberix.lunar.activity.PadCourseWebViewActivity
import com.melberix.lunar.bean.course.CourseData
import com.melberix.lunar.bean.course.CourseDataCache
import com.melberix.lunar.bean.recordpunch.EnumVideoMethod
import com.melberix.lunar.bean.recordpunch.UploadResInfo
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.TimeUtil
import com.melberix.lunar.util.hasNextLinkOrSamePeriodCourse
import com.melberix.lunar.util.jumpToNextLink
import com.melberix.lunar.util.punch.RecordPunchUtils
import com.melberix.lunar.util.sensors.SensorsCustomReport
import java.util.concurrent.TimeUnit

class SelectAndUploadViewModel : ViewModel() {

    private var courseId: Long? = null
    private var linkId: Long? = null
    private var curCourseData: CourseData? = null
    /**
     * Exposed as a plain Java field, so Kotlin assigns it directly and Java can also call
     * setUploadMethodOf.
     */
    @JvmField
    var uploadMethod: EnumVideoMethod? = null

    fun init(courseId: Long?, linkId: Long?) {
        this.courseId = courseId
        this.linkId = linkId
        // The course data is read from the cache once here and getErrorMessage uses this copy,
        // while getCurrentEditorName reads the cache again on each call.
        this.curCourseData = CourseDataCache.getCourseData(courseId)
    }

    /**
     * 联系老师
     */
    fun contactTeacher(activity: Activity) {
        RecordPunchUtils.reportMessageWithWechat(activity, getErrorMessage())
    }

    fun getErrorMessage(): String {
        val userId = MelbeRixHelper.getUserId()
        val courseId = courseId
        val packageId = curCourseData?.courseInfo?.packageId
        val termId = curCourseData?.courseInfo?.termId
        val time = TimeUtil.getCurrentTime()
        // Any missing id or course info is written into the text as null by Kotlin string
        // templates.
        return "“老师，我的视频打卡提交上传失败了，帮我看看怎么了？”\n" +
                "用户ID：$userId\n课程ID：$courseId\n课包ID：$packageId\n课期ID：$termId\n发生时间：$time"
    }

    /**
     * 是否存在下一节课程的检查逻辑
     */
    fun hasNextLink(): Boolean {
        // The link data is rebuilt from the cache on every call, the same way jumpNextLink builds
        // it.
        val data = CourseDataCache.createCourseDetailLink(courseId, linkId)
        return data.hasNextLinkOrSamePeriodCourse()
    }

    /**
     * 进入下一节课程
     * @param activity 当前页面
     */
    fun jumpNextLink(activity: Activity) {
        val data = CourseDataCache.createCourseDetailLink(courseId, linkId)
        // Both branches close the course detail screens before finishing this activity. With a
        // next link, that closing happens only in the jumpToNextLink callback, so the screens stay
        // open until the jump calls back.
        if (data?.hasNextLinkOrSamePeriodCourse() == true) {

            activity.jumpToNextLink(data) {
                //关闭课程详情
                MainApplication.findActivityByStackRecord(CourseWebViewActivity::class.java)?.finish()
                MainApplication.findActivityByStackRecord(PadCourseWebViewActivity::class.java)?.finish()

                activity.finish()
            }

        } else {

            //关闭课程详情
            MainApplication.findActivityByStackRecord(CourseWebViewActivity::class.java)?.finish()
            MainApplication.findActivityByStackRecord(PadCourseWebViewActivity::class.java)?.finish()

            activity.finish()
        }
    }

    fun getCurrentEditorName(): String {
        val data = CourseDataCache.getCourseData(courseId)
        val staticCourse = data?.staticCourse
        // Types 1 to 6 and 8 have their own labels; 7, any other number or a missing type gives
        // the fallback label.
        return when (staticCourse?.editorType) {
            1 -> "nemo"
            2 -> "python"
            3 -> "kids"
            4 -> "robot"
            5 -> "无编辑器"
            6 -> "kn"
            8 -> "cpp"
            else -> "其他"
        }
    }

    /**
     * 设置当前的打卡方式
     */
    @JvmName("setUploadMethodOf")
    fun setUploadMethod(method: EnumVideoMethod) {
        this.uploadMethod = method
    }

    /**
     * 获取当前的打卡方式
     */
    fun getCurrentVideoMethod(): String {
        // Returns an empty string until an upload method has been set.
        return uploadMethod?.toReadableString().orEmpty()
    }

    /**
     * 上传中取消上传
     * @param uploadInfo 上传结果信息
     */
    fun reportUploadCancelEvent(uploadInfo: UploadResInfo) {
        // Duration and upload time arrive in milliseconds and are cut down to whole seconds, so
        // 2999 ms becomes 2.
        SensorsCustomReport.reportSimpleHomeworkVideoUpload(
            courseId, linkId, getCurrentVideoMethod(), getCurrentEditorName(),
            uploadInfo.fileSize, TimeUnit.MILLISECONDS.toSeconds(uploadInfo.videoDuration),
            "上传取消", uploadInfo.failReason,
            TimeUnit.MILLISECONDS.toSeconds(uploadInfo.uploadTime)
        )
    }

    /**
     * 上传视频结束
     * @param uploadInfo 上传结果信息
     */
    fun reportUploadEndEvent(uploadInfo: UploadResInfo, isSuccess: Boolean) {
        // This is the same report as the cancel event; only the status label differs, and it is
        // chosen from isSuccess.
        SensorsCustomReport.reportSimpleHomeworkVideoUpload(
            courseId, linkId, getCurrentVideoMethod(), getCurrentEditorName(),
            uploadInfo.fileSize, TimeUnit.MILLISECONDS.toSeconds(uploadInfo.videoDuration),
            if (isSuccess) "上传成功" else "上传失败", uploadInfo.failReason,
            TimeUnit.MILLISECONDS.toSeconds(uploadInfo.uploadTime)
        )
    }
}
