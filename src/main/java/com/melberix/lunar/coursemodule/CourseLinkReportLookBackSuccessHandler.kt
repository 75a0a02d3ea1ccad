/*
 * Success callback for the look-back report; it takes the Retrofit response and does nothing with
 * it.
 */
package com.melberix.lunar.coursemodule

import okhttp3.ResponseBody
import retrofit2.Response

internal object CourseLinkReportLookBackSuccessHandler : (Response<ResponseBody>) -> Unit {
    override fun invoke(response: Response<ResponseBody>) {
    }
}
