package com.melberix.boxtool

import com.melberix.boxtool.config.BoxUserData
import com.melberix.boxtool.status.BoxStatus
import com.melberix.boxtool.utils.LogUtil

/**
 * One link in a chain of emitters. The next link is only stored here.
 */
abstract class SourceEmit {
    private var emiter: SourceEmit? = null
    private var boxUserData: BoxUserData? = null

    fun getBoxUserData(): BoxUserData? {
        return boxUserData
    }

    fun getEmiter(): SourceEmit? {
        return emiter
    }

    fun setNextSourceEmit(emiter: SourceEmit?) {
        this.emiter = emiter
    }

    /**
     * Stores the user data first so the default argument of doSomething sees it.
     */
    fun emit(boxStatus: BoxStatus, boxUserData: BoxUserData?) {
        LogUtil.dLog("box_emit:$boxUserData")
        this.boxUserData = boxUserData
        doSomething(boxStatus, boxUserData)
    }

    /**
     * Defaults to the data from the latest emit.
     */
    abstract fun doSomething(boxStatus: BoxStatus, boxUserData: BoxUserData? = this.boxUserData)
}
