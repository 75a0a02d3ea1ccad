package cn.melberix.cuokhttp

import com.melberix.backend.AppUpdateService
import com.melberix.backend.Backend
import okhttp3.Dns
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket

/**
 * The OkHttp client and tracing job: a client from the factory resolves through the DNS it is
 * given, and its event listener hands over one trace per call: the answer's code for a finished
 * call, the failure for one that could not connect.
 */
@RunWith(RobolectricTestRunner::class)
class CuOkHttpClientFactoryTest {

    @Test
    fun tracesTellFinishedFromFailedCallsAndTheGivenDnsIsUsed() {
        Backend.start()
        val url = AppUpdateService.publish("trace", "com.example.app", 2, "2.0", ByteArray(64), null)
        val lookedUp = mutableListOf<String>()
        val dns = object : Dns {
            override fun lookup(hostname: String): List<InetAddress> {
                lookedUp += hostname
                return Dns.SYSTEM.lookup(hostname)
            }
        }
        val traces = mutableListOf<CuTraceLog>()
        val client = CuOkHttpClientFactory.getDefaultClientBuilderWithDns(dns)
            .eventListener(CuHttpEventListener({ traces += it }, false))
            .build()

        client.newCall(Request.Builder().url(url).build()).execute().use { assertEquals(200, it.code) }
        assertEquals(1, traces.size)
        assertEquals(url, traces[0].url)
        assertEquals(200, traces[0].responseCode)
        assertFalse(traces[0].callFailed)

        // A port that nobody listens on (not proxied: a local host).
        val port = ServerSocket(0).use { it.localPort }
        try {
            client.newCall(Request.Builder().url("http://localhost:$port/").build()).execute().close()
        } catch (expected: IOException) {
        }
        assertEquals(2, traces.size)
        assertTrue(traces[1].callFailed)
        assertNotNull(traces[1].exception)
        assertNotNull(traces[1].connectException)
        assertTrue(lookedUp.toString(), "localhost" in lookedUp)
    }
}
