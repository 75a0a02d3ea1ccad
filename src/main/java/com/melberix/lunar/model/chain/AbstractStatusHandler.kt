/*
 * Base for a chain of handlers that each either answer with a StatusResultBean or defer to
 * nextHandler.
 */
package com.melberix.lunar.model.chain

import com.melberix.lunar.bean.ComplexStatusBean
import com.melberix.lunar.bean.StatusResultBean

abstract class AbstractStatusHandler {

    /**
     * When this is left null, a handler that forwards returns null.
     */
    @JvmField
    var nextHandler: AbstractStatusHandler? = null

    abstract fun handleStatus(bean: ComplexStatusBean?): StatusResultBean?

}
