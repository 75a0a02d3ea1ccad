/*
 * Wraps a nullable activity around the question-template JavaScript bridge.
 */
package com.melberix.lunar.webview

import android.app.Activity

class H5QuestionTemplate(@JvmField val mActivity: Activity?, jsImp: H5QuestionTemplateJsInterface) : H5QuestionTemplateJs(jsImp)
