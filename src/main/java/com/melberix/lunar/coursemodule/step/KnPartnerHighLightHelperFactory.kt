/*
 * Builds a new KnPartnerHighLightHelper on every invocation, so callers never share an instance
 * obtained through it.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.coursemodule.im.KnPartnerHighLightHelper

internal object KnPartnerHighLightHelperFactory : () -> KnPartnerHighLightHelper {

    override fun invoke(): KnPartnerHighLightHelper = KnPartnerHighLightHelper()
}
