/*
 * Events a PromptLayout reports to its owner: enlarging a block image, finish, recheck, choosing a
 * prompt and minimizing.
 */
package com.melberix.lunar.studypartner.knstudypartner.view

import android.graphics.Bitmap
import com.melberix.lunar.studypartner.bean.PromptModel

interface OnPromptClickListener {
    fun onImageClick(bitmap: Bitmap?)
    fun onFinishClick()
    fun onRecheckClick()
    fun onPromptSelected(prompt: PromptModel)
    fun onMinimizeClick()
}
