/*
 * Gson models for the home course screen, holding one package with its course cards, teacher
 * details and a closing teacher card. Each class gives every parameter a default, so Kotlin emits
 * a no-argument constructor and keys missing from the JSON keep those defaults. Each
 * CourseCardItem works out its homework status on demand: getStatusBean runs a fresh chain of four
 * handlers over the card's click flags and status codes. It also reads the content and editor
 * types from the first entry of its lesson list. NewLive turns its room status code into a display
 * label.
 */
package com.melberix.lunar.homecourse.bean.response

import androidx.compose.runtime.Stable
import com.melberix.lunar.bean.ComplexStatusBean
import com.melberix.lunar.bean.NoProguard
import com.melberix.lunar.bean.StatusResultBean
import com.melberix.lunar.model.chain.AbstractStatusHandler
import com.melberix.lunar.model.chain.BcmWorkStateHandler
import com.melberix.lunar.model.chain.ChanllengeWorkStateHandler
import com.melberix.lunar.model.chain.RobotWorkStateHandler
import com.melberix.lunar.model.chain.VideoSignStateHandler
import com.melberix.lunar.sourceegg.bean.CourseEggData
import com.google.gson.annotations.SerializedName

@Stable
data class HomeCourseResponse(

    @SerializedName("learning_check_packages")
    val courseCardItems: List<CourseCardItem>? = null,
    @SerializedName("teacher_info")
    val teacherInfo: TeacherInfo? = null,
    @SerializedName("last_teacher_card")
    val lastTeacherCard: LastTeacherCard? = null,
    @SerializedName("package_id")
    val packageId: Long? = null,
    @SerializedName("train_letter_qrcode_name")
    val packageName: String? = null,
    var lastUnlockCourseFirstIndex: Int = -1,
    var lastUnlockCourseCount: Int = 0,

    ) : NoProguard {

    /**
     * Two optional lines of text for the closing teacher card, read from text_1 and text_2.
     */
    data class LastTeacherCard(
        @SerializedName("text_1")
        val firstText: String? = null,
        @SerializedName("text_2")
        val secondText: String? = null,
    ) : NoProguard

    /**
     * Teacher contact details for the package. Note that packageName here is read from term_name,
     * not from a package key.
     */
    data class TeacherInfo(
        @SerializedName("teacher_id")
        val teacherId: Long? = null,
        @SerializedName("teacher_nickname")
        val nickName: String? = null,
        @SerializedName("teacher_poster_url")
        val posterUrl: String? = null,
        @SerializedName("teacher_qr_code_url")
        val qrcodeUrl: String? = null,
        @SerializedName("was_add_wechat")
        val wasAdd: Boolean? = null,
        @SerializedName("add_wechat_landing_page")
        val jumpUrl: String? = null,
        @SerializedName("term_count_down")
        val termCountDown: Int? = null,
        @SerializedName("term_name")
        val packageName: String? = null,
        @SerializedName("teacher_avatar_url")
        val avatarUrl: String? = null
    ) : NoProguard

    /**
     * One course card. packageId is read from term_id and termId from package_id, so go by the
     * serialized keys, not the property names. The unannotated var fields default to empty
     * strings, false or null, and can be changed after parsing.
     */
    @Stable
    data class CourseCardItem(
        @SerializedName("preview_url")
        val previewUrl: String? = null,
        @SerializedName("term_id")
        val packageId: Long? = null,
        @SerializedName("term_name")
        val packageName: String? = null,
        @SerializedName("package_id")
        val termId: Long? = null,
        @SerializedName("count_stars")
        val countStars: Int? = null,
        @SerializedName("total_stars")
        val totalStars: Int? = null,
        @SerializedName("now_timestamp")
        val now: Long? = null,
        @SerializedName("unlock_timestamp")
        val unlockTime: Long? = null,
        @SerializedName("count_down_time")
        val countDownTime: Long? = null,
        @SerializedName("was_unlock")
        var wasUnlock: Boolean? = null,
        @SerializedName("photo_work_click")
        val photoWorkClick: Boolean? = null,
        @SerializedName("photo_work_status")
        val photoWorkState: Int? = null,
        @SerializedName("recorded_work_click")
        val bcmWorkClick: Boolean? = null,
        @SerializedName("recorded_work_status")
        val bcmWorkState: Int? = null,
        @SerializedName("homework_click")
        val homeworkClick: Boolean? = null,
        @SerializedName("homework_status")
        val homeworkState: Int? = null,
        @SerializedName("video_work_click")
        val videoWorkClick: Boolean? = null,
        @SerializedName("video_work_status")
        val videoWorkState: Int? = null,
        @SerializedName("free_question_entry")
        val courseFreeState: Boolean? = null,
        @SerializedName("package_attend_class_type")
        val attendClassType: Int? = null,
        @SerializedName("chapter_id")
        val chapterId: Long? = null,
        @SerializedName("chapter_name")
        val chapterName: String? = null,
        @SerializedName("lesson_infos")
        val courses: List<Course>? = null,

        @SerializedName("pc_support")
        val pcSupport:Boolean?=null,
        @SerializedName("restrict_flag")
        val restrictFlag: Boolean? = null,
        @SerializedName("restrict_guide_route_page")
        val restrictGuideRoute: String? = null,
        @SerializedName("system_unsupported")
        val systemUnsupported:Boolean?=null,
        var unsupportedSystemTitle: String = "",
        var unsupportedSystemCurrentSystem: String = "",
        var unsupportedSystemMessage: String = "",

        var addTeacherTitle: String = "",
        var addTeacherButton: String = "",
        var addTeacherImage: String = "",

        @SerializedName("is_unlock_time_after_half_year")
        val isUnlockTimeAfterHalfYear: Boolean? = null,
        @SerializedName("livecourse_info")
        val newLive: NewLive? = null,

        var isLastStudy: Boolean = false,
        var sourceEgg: CourseEggData? = null
    ) : NoProguard {

        // Builds a new handler chain on every call and returns whatever the chain's first handler
        // yields, which may be null. The homework status and click flag are passed as the
        // challenge inputs. Null status codes become -1 and null flags become false, but
        // photoWorkState is passed through as is, so it may still be null.
        fun getStatusBean(): StatusResultBean? {
            val robotHandler: AbstractStatusHandler = RobotWorkStateHandler()
            val bcmHandler: AbstractStatusHandler = BcmWorkStateHandler()
            val videoHandler: AbstractStatusHandler = VideoSignStateHandler()
            val challengeHandler: AbstractStatusHandler = ChanllengeWorkStateHandler()
            // Linking order fixes the order the handlers see the bean: robot, then recorded work,
            // then video sign, then challenge.
            robotHandler.nextHandler = bcmHandler
            bcmHandler.nextHandler = videoHandler
            videoHandler.nextHandler = challengeHandler
            // contentType is passed as a string. For example, a card with no lessons gives
            // getContentType() of 0, so the bean gets "0".
            return robotHandler.handleStatus(
                ComplexStatusBean(
                    photoWorkState = photoWorkState,
                    bcmWorkStatus = bcmWorkState ?: -1,
                    videoSignStatus = videoWorkState ?: -1,
                    chanllengeStatus = homeworkState ?: -1,
                    bcmWorkClick = bcmWorkClick ?: false,
                    homeworkClick = homeworkClick ?: false,
                    videoWorkClick = videoWorkClick ?: false,
                    photoWorkClick = photoWorkClick ?: false,
                    contentType = getContentType().toString(),
                    editorType = getEditorType(),
                )
            )
        }

        // Returns 0 when courses is null or empty, or when the first course has no id. Only the
        // first lesson is ever read.
        fun getFirstCourseId(): Long {
            return courses?.getOrNull(0)?.courseId ?: 0
        }

        // Like getFirstCourseId, this and the next two getters read only the first lesson and fall
        // back to 0 on a null list, an empty list or a null field.
        fun getLessonType(): Int {
            return courses?.getOrNull(0)?.lessonType ?: 0
        }

        // Its result feeds the editorType of the bean built in getStatusBean.
        fun getEditorType(): Int {
            return courses?.getOrNull(0)?.editorType ?: 0
        }

        // Its result is turned into a string for the contentType of the bean built in
        // getStatusBean.
        fun getContentType():Int{
            return courses?.getOrNull(0)?.contentType ?:0
        }

        // One lesson inside a card, parsed from lesson_infos.
        @Stable
        data class Course(
            @SerializedName("term_id")
            val termId: Long? = null,
            @SerializedName("course_id")
            val courseId: Long? = null,
            @SerializedName("course_name")
            val courseName: String? = null,
            @SerializedName("study_status")
            val studyStatus: Int? = null,
            @SerializedName("lesson_type")
            val lessonType: Int? = null,
            @SerializedName("class_type")
            val classType: Int? = null,
            @SerializedName("editor_type")
            val editorType: Int? = null,
            @SerializedName("free_status")
            val freeState: Int? = null,
            @SerializedName("content_type")
            val contentType: Int? = null,
            @SerializedName("pay_status")
            val payStatus: Int? = null,
            @SerializedName("work_complete_status")
            val workCompleteStatus: Int? = null,
        ) : NoProguard {

            /**
             * True only when studyStatus is exactly 1. A null status, or any other code, counts as
             * not learned.
             */
            fun isLearned(): Boolean {
                return studyStatus == 1
            }
        }

        // Live session attached to a card. courseId is read from package_id and classId from
        // group_id. statusV2 is a var, so the room status can be updated after parsing without
        // rebuilding the object.
        @Stable
        data class NewLive(
            @SerializedName("term_id")
            val termId: Long? = null,
            @SerializedName("group_id")
            val classId: Long? = null,
            @SerializedName("package_id")
            val courseId: Long? = null,
            @SerializedName("room_id")
            val linkId: Long? = null,
            @SerializedName("room_source")
            val linkType: Int? = null,
            @SerializedName("was_make_room")
            val roomCreated: Boolean? = null,
            @SerializedName("countdown_time_before_package_unlocking")
            val remindTimeBeforeUnlock: Int? = null,
            @SerializedName("room_status")
            var statusV2: Int? = null,
            @SerializedName("start_time")
            val startTime: Long? = null,
            @SerializedName("end_time")
            val endTime: Long? = null,
            @SerializedName("reminder_timestamp")
            val remindTime: Long? = null,
            @SerializedName("advance_preparation_time")
            val prepareTimeStamp: Long? = null,
            @SerializedName("teacher_name")
            val teacherName: String? = null,
            @SerializedName("room_no")
            val roomUuid: String? = null,
        ) : NoProguard {

            /**
             * Maps the room status to a fixed label. Null and -1 share the same "no live" label,
             * and codes 0 to 4 each get their own label. For example, a status of 2 gives "直播中",
             * while any other value, such as 5, falls through to the catch-all label.
             */
            fun getLiveStatusStr(): String {
                return when {
                    this.statusV2 == -1 || this.statusV2 == null -> "无直播"
                    this.statusV2 == 0 -> "未开始"
                    this.statusV2 == 1 -> "预告"
                    this.statusV2 == 2 -> "直播中"
                    this.statusV2 == 3 -> "已结束"
                    this.statusV2 == 4 -> "准备中"
                    else -> "其他"
                }
            }
        }
    }
}
