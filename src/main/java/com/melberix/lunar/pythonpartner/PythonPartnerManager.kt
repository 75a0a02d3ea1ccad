package com.melberix.lunar.pythonpartner

import com.melberix.lunar.studypartner.bean.PromptModel

/**
 * T is erased, so only null yields null here and a wrong type fails at the caller.
 */
fun <T> PromptModel.errorItem(): T? {
    return originalObject as? T
}
