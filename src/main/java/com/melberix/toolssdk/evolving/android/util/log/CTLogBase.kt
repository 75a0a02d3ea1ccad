/*
 * Adds ct-prefixed methods that pass a feature tag, a message and an optional throwable unchanged
 * to the inherited JdcrLogBase methods.
 */
package com.melberix.toolssdk.evolving.android.util.log

import com.taltaria.jdcrlog.JdcrLogBase

open class CTLogBase : JdcrLogBase() {

    fun ctVF(feature: String, message: String) = vF(feature, message)

    fun ctDF(feature: String, message: String, e: Throwable? = null) = dF(feature, message, e)

    fun ctIF(feature: String, message: String, e: Throwable? = null) = iF(feature, message, e)

    fun ctWF(feature: String, message: String, e: Throwable? = null) = wF(feature, message, e)

    /**
     * Unlike ctDF, ctIF and ctWF, the throwable has no default here and must be passed, even as
     * null.
     */
    fun ctEF(feature: String, message: String, e: Throwable?) = eF(feature, message, e)

}
