/*
 * Drives CMSimpleDownloadHelper against the local backend in two tests. setUp must run first: it
 * starts the backend, creates OkDownload's provider, initialises the download kit and registers
 * free space for the download folder. Each test starts a task through download, which records
 * every state, progress value and error into the shared lists. waitFor then idles the main looper
 * until a condition on those lists holds.
 */
package com.melberix.cmdownload

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import com.melberix.backend.AppUpdateService
import com.melberix.backend.Backend
import com.melberix.cmdownload.constant.CMDownloadState
import com.melberix.cmdownload.listener.CMDownloadErrorListener
import com.melberix.cmdownload.listener.CMDownloadProgressChangeListener
import com.melberix.cmdownload.listener.CMDownloadStateChangeListener
import com.melberix.cmdownload.utils.CMDownloadUtils
import com.liulishuo.okdownload.OkDownloadProvider
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs

/**
 * The simple-download job (the update package's download): a task fetches the file into the
 * download folder with progress up to 100 and reports completion; a missing file or no network
 * goes to the error listener instead.
 */
@RunWith(RobolectricTestRunner::class)
class CMSimpleDownloadHelperTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Filled only by the listeners in download. JUnit makes a new instance per test, so each test
     * starts with empty lists.
     */
    private val states = mutableListOf<CMDownloadState>()
    private val errors = mutableListOf<String>()
    private val progress = mutableListOf<Int>()

    /**
     * All three listeners are attached before start, so nothing from the task's first moment is
     * missed. The first test asks the result of start for the downloaded file.
     */
    private fun download(url: String) = CMSimpleDownloadHelper().createTask(url)
        .addStateChangeListener(object : CMDownloadStateChangeListener {
            override fun onStateChange(state: CMDownloadState) {
                states += state
            }
        })
        .addProgressChangeListener(object : CMDownloadProgressChangeListener {
            override fun progressChange(progress: Int, filePath: String, hasReadBytes: Long, totalBytes: Long) {
                // Qualified because the parameter named progress hides the list.
                this@CMSimpleDownloadHelperTest.progress += progress
            }
        })
        .addErrorListener(object : CMDownloadErrorListener {
            override fun onError(msg: String) {
                errors += msg
            }
        })
        .start()

    /**
     * Runs up to 15000 rounds with 20 ms sleeps, about five minutes. Idling delivers callbacks
     * posted to the main looper, and a timeout reports the states and errors recorded so far.
     */
    private fun waitFor(condition: () -> Boolean) {
        for (i in 0 until 15000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out: states $states, errors $errors")
    }

    @Before
    fun setUp() {
        Backend.start()
        // Android creates the manifest's providers at start, Robolectric only on request.
        Robolectric.setupContentProvider(OkDownloadProvider::class.java, "${app.packageName}.com.liulishuo.okdownload")
        CMDownloadInitHelper.init(app)
        // The device's free space in the download folder.
        ShadowStatFs.registerStats(CMDownloadUtils.getParentFile(app), 4096, 4096, 4096)
    }

    @Test
    fun packageIsDownloadedWithProgressAndCompletion() {
        // Makes 96 KiB of bytes cycling through 0 to 250, so a lost or repeated chunk changes the
        // bytes the last assert compares.
        val bytes = ByteArray(96 * 1024) { (it % 251).toByte() }
        // Publishes the bytes as version 7 of this app; the 7 reappears in the expected file name.
        val url = AppUpdateService.publish("dl", app.packageName, 7, "7.0", bytes, null)

        val helper = download(url)
        waitFor { CMDownloadState.STATE_TASK_COMPLETE in states }

        assertEquals(CMDownloadState.STATE_TASK_START, states.first())
        assertEquals(100, progress.last())
        assertEquals(emptyList<String>(), errors)
        val file = helper.getDownloadFile()!!
        assertEquals("${app.packageName}-7.apk", file.name)
        assertArrayEquals(bytes, file.readBytes())
    }

    @Test
    fun missingFileAndNoNetworkGoToTheErrorListener() {
        // A name nothing was published under: the task reports an error and must not complete.
        download("https://update.example/updatev2/pkg/dl/none.apk")
        waitFor { errors.isNotEmpty() }
        assertFalse(CMDownloadState.STATE_TASK_COMPLETE in states)

        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        // Cleared so the checks below see only the offline attempt.
        errors.clear()
        states.clear()
        download("https://update.example/updatev2/pkg/dl/other.apk")
        // Asserted with no waiting: the test expects the missing network to be reported during the
        // call, before any state is recorded.
        assertEquals(listOf("network is not available!"), errors)
        assertTrue(states.isEmpty())
    }
}
