/*
 * Fetches IP and DNS details on the IO pool: it loads a page, follows its iframe's src, and passes
 * that page's body text to the callback on the UI thread.
 */
package com.melberix.utils.util

import org.jsoup.Jsoup

object CuSecurityUtil {

    fun getIPAndDNSIInfo(resultCallback: ((String) -> Unit)) {
        CuThreadUtils.getIoPool().execute {
            val ipInfo = try {
                val document = Jsoup.connect("https://nstool.netease.com/").get()
                val src = document.body().getElementsByTag("iframe").attr("src")
                val resultDocument = Jsoup.connect(src).get()
                resultDocument.body().text()
            } catch (e: Exception) {
                ""
            }
            // Any failure, including a missing iframe src, yields an empty string.
            CuThreadUtils.runOnUiThread {
                resultCallback.invoke(ipInfo)
            }
        }
    }
}
