/*
 * Teacher contact card inflated from ss_layout_teacher_item, holding a name, a message, an avatar
 * and a contact button. Each update method sets one view. The button forwards clicks to
 * iTeacherClickListener, which is read at click time, so it can be assigned any time after
 * construction.
 */
package com.melberix.lunar.sourcespace.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.live.R
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.util.load
import com.melberix.lunar.view.FontTextView

class SsTeacherMsgView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {


    // 老师名字
    private var name: TextView? = null

    // 老师提示内容
    private var msg: TextView? = null

    // 联系老师按钮
    private var contactBtn: FontTextView? = null

    // 老师头像
    private var avatar: ImageView? = null

    // 监听
    var iTeacherClickListener: ITeacherClickListener? = null

    interface ITeacherClickListener {
        fun onContactTeacher(view: View) {}
    }

    init {
        View.inflate(context, R.layout.ss_layout_teacher_item, this)
        name = findViewById(R.id.contact_teacher_name)
        msg = findViewById(R.id.contact_teacher_msg)
        contactBtn = findViewById(R.id.contact_teacher_btn)
        avatar = findViewById(R.id.contact_avatar)
        // 设置kt点击事件
        contactBtn?.click { iTeacherClickListener?.onContactTeacher(it) }
    }


    // 名字
    fun updateTeacherName(teacherName: String?) {
        name?.text = teacherName
    }

    // 老师提示
    fun updateTeacherMsg(teacherMsg: String?) {
        msg?.text = teacherMsg
    }

    fun appendTeacherMsg(appendMsg: String) {
        // If the message already contains this text, the append is skipped and the message stays
        // as is. A missing view or text counts as false. Otherwise each call adds appendMsg again,
        // so repeated calls stack copies.
        val isClass = msg?.text?.contains("班班主任") ?: false
        if (isClass) return
        msg?.apply {
            text = "${msg?.text}$appendMsg"
        }
    }

    // 头像
    fun updateTeacherAvatar(avatarUrl: String?) {
        // The avatar is loaded with circle cropping.
        avatar?.load(avatarUrl, circle = true)
    }
}
