/*
 * Centered popup for the experience lesson layout; its close image is the only wired control, and
 * it dismisses the popup.
 */
package com.melberix.lunar.dialog.pop

import android.content.Context

import android.widget.ImageView
import com.melberix.lunar.R
import com.lanreza.commonui.xpopup.core.CenterPopupView

class ExperienceLessonDialog protected constructor(context: Context) :
    CenterPopupView(context) {
    public override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.close).setOnClickListener{
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_dialog_exprience_lesson
    }
}
