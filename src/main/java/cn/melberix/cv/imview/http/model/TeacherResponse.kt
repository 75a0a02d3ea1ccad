/*
 * Holds a teacher's details, IM ids, quick replies and time limits as nullable fields defaulting
 * to null, so any value left unset stays null.
 */
package cn.melberix.cv.imview.http.model

import androidx.annotation.Keep

@Keep
data class TeacherResponse(
    val IMIdList: List<IMId>? = null,
    val avatar: String? = null,
    val name: String? = null,
    val quickReplies: List<QuickReply>? = null,
    val teacherId: Int? = null,
    val unreadCount: Int? = null,
    val classId: Int? = null,
    val className: String? = null,
    val noOperationTimeLimit: Int? = null,
    val stepStayTimeLimit:Int? = null,
    val xuebanTimeOutLimit: Int? = null
) {

    @Keep
    data class IMId(
        val IMId: String? = null,
        val platform: Int? = null
    )

    @Keep
    data class QuickReply(
        val id: Int? = null,
        val abbreviation: String? = null,
        val fullText: String? = null,
        val type: Int? = null
    ) {

        companion object{
            /**
             * These are known values for type; nothing here checks that type holds one of them.
             */
            const val TYPE_NORMAL_TEXT = 0
            const val TYPE_SAVE_WORK = 1
            const val TYPE_NEED_HELP = 2
        }
    }
}
