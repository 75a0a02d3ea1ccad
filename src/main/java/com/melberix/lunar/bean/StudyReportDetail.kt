/*
 * Wraps one url string that Gson maps to the JSON key "url".
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

data class StudyReportDetail(@SerializedName("url") val url: String = "")
