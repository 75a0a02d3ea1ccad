/*
 * Content check that reports pass or fail through a nullable callback.
 */
package cn.melberix.cv.imview.listener

import cn.melberix.cv.imview.http.ApiHelper

interface IMessageCheck {
    fun check(helper: ApiHelper?, function: ((checkSuccess: Boolean) -> Unit)?)
}
