/*
 * Creates threads that set their own scheduling priority when they start and then run the given
 * task, if there is one.
 */
package com.hyphenate.easeim.modules.manager

import android.os.Process

import java.util.concurrent.ThreadFactory

class BackgroundThreadFactory(private val mThreadPriority: Int) : ThreadFactory {

    override fun newThread(runnable: Runnable?): Thread {

        return Thread {
            Process.setThreadPriority(mThreadPriority)
            runnable?.run()
        }
    }
}
