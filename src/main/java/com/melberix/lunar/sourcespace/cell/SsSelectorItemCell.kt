/*
 * Reads chapter or course fields from the cell's JSON and, on bind, shows a chapter heading or a
 * clickable course row, chosen by which id is nonzero.
 */
package com.melberix.lunar.sourcespace.cell

import com.melberix.lunar.sourcespace.view.SsSelectorItemView
import com.tmall.wireless.tangram.MVHelper
import com.tmall.wireless.tangram.structure.BaseCell
import org.json.JSONException
import org.json.JSONObject

class SsSelectorItemCell : BaseCell<SsSelectorItemView>() {
    var content : String = ""
    var courseUnlockTime : Long = 0  // 课程解锁时间戳
    var courseWasUnlock : Boolean = false
    var isSelected : Boolean = false
    var chapterId : Long = 0
    var courseId : Long = 0

    /**
     * Only keys present are assigned, so absent ones keep their current values; a JSONException
     * from a mistyped value stops parsing there, leaving the later fields untouched.
     */
    override fun parseWith(data: JSONObject, resolver: MVHelper) {
        try {
            if (data.has("chapterId")) {
                chapterId = data.getLong("chapterId")
            }
            if (data.has("courseId")) {
                courseId = data.getLong("courseId")
            }
            if (data.has("content")) {
                content = data.getString("content")
            }
            if (data.has("courseUnlockTime")) {
                courseUnlockTime = data.getLong("courseUnlockTime")
            }
            if (data.has("courseWasUnlock")) {
                courseWasUnlock = data.getBoolean("courseWasUnlock")
            }
            if (data.has("isSelected")) {
                isSelected = data.getBoolean("isSelected")
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun bindView(view: SsSelectorItemView) {
        // chapterId wins: with chapterId 0 and courseId 5 the course row gets its selection and
        // unlock state and this cell as click listener; with both 0 an empty chapter shows.
        if(chapterId != 0L){
            view.updateChapter(content)
        } else if(courseId != 0L){
            view.updateCourse(content,isSelected,courseWasUnlock)
            view.setOnClickListener(this)
        }
        else{
            view.updateChapter("")
        }
    }
}
