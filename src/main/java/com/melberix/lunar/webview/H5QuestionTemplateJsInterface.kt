/*
 * Callbacks fired by the question-template bridge, plus the inherited call-status query.
 */
package com.melberix.lunar.webview

interface H5QuestionTemplateJsInterface : IMCallInterface {
    fun answerResult(data: String?)
    fun loadFailure()
    fun loadComplete()
}
