package com.melberix.lunar.it

import java.net.HttpURLConnection
import java.net.URL

/** What the operators' console sets on the backend stand-in, for drive runs (`call com.melberix.lunar.it.Operators.put PATH JSON`). */
object Operators {
    /** PUTs the JSON body to the stand-in's path (e.g. /melberix-online-api/config/expand, the creation tab's modules); its answer's status. */
    @JvmStatic
    fun put(path: String, body: String): Int {
        val put = URL("https://api.service.example$path").openConnection() as HttpURLConnection
        put.requestMethod = "PUT"
        put.doOutput = true
        put.setRequestProperty("Content-Type", "application/json")
        put.outputStream.use { it.write(body.toByteArray()) }
        return put.responseCode
    }
}
