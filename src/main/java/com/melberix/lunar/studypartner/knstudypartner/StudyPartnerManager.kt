package com.melberix.lunar.studypartner.knstudypartner

import com.melberix.lunar.studypartner.bean.BlockErrorItem
import com.melberix.lunar.studypartner.bean.PromptModel

/**
 * Returns null unless originalObject is a BlockErrorItem, which includes when it is null.
 */
fun PromptModel.errorItem(): BlockErrorItem? {
    return if (this.originalObject is BlockErrorItem) {
        this.originalObject as BlockErrorItem
    } else {
        null
    }
}
