/*
 * Contract the Python editor implements so the study partner can check code, decide on the guide,
 * show the chat view, run work and highlight blocks of type T.
 */
package com.melberix.lunar.pythonpartner

import com.melberix.lunar.studypartner.bean.PromptModel

interface IPythonStudyPartner<T> {
    fun checkBlock(xmlString: String, onResult: (List<PromptModel>) -> Unit)

    fun shouldShowGuide(): Boolean

    fun onGuideShown()

    fun setIMViewVisibility(isShow: Boolean, withAnimation: Boolean = false, forceDisplay: Boolean = false)

    fun runWork()
    fun highLightBlock(promptBlock: T)
    fun removeHighLight(promptBlock: T)
}
