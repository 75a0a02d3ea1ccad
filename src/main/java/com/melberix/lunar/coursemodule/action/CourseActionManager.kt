/*
 * Routes course actions to registered components. dispatcher posts a task to a thread pool; that
 * task queues one main-thread message for each component listing the action, and the handler calls
 * onReceiver. A concurrent queue lets registration overlap with the background iteration.
 */
package com.melberix.lunar.coursemodule.action

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.melberix.lunar.coursemodule.data.CourseAction
import com.prinetia.xzz.utils.ThreadPoolUtil
import java.util.concurrent.ConcurrentLinkedQueue

class CourseActionManager {
    val mComponents = ConcurrentLinkedQueue<ICourseAction>()
    val mHandler by lazy {
        // what holds the action ordinal and obj holds the target; an unknown ordinal or a
        // non-Holder obj is ignored, and the action is checked against the component once more
        // before delivery.
        Handler(Looper.getMainLooper()) {
            val actions = CourseAction.values()
            (actions.getOrNull(it.what))?.let { action ->
                (it.obj as? Holder)?.let { holder ->
                    if (holder.component.actions.contains(action)) {
                        holder.component.onReceiver(action, holder.data)
                    }
                }
            }
            true
        }
    }

    fun addComponent(action: ICourseAction) {
        Log.e("TAG", "addComponentAction")
        // Skips a component that is already queued, so adding it twice does not deliver each
        // action twice.
        if (!mComponents.contains(action)) {
            mComponents.add(action)
        }
    }

    fun removeComponent(action: ICourseAction) {
        Log.e("TAG", "removeComponentAction")
        if (mComponents.contains(action)) {
            mComponents.remove(action)
        }
    }

    fun removeAllComponent() {
        mComponents.clear()
    }

    fun dispatcher(action: CourseAction, data: Any? = null) {
        ThreadPoolUtil.post(
            SendingTask(

                action,
                data
            )
        )
    }

    data class Holder(val action: CourseAction, val data: Any?, val component: ICourseAction)

    inner class SendingTask(val action: CourseAction, val data: Any?) : Runnable {
        override fun run() {
            mComponents.forEach {
                if (it.actions.contains(action)) {
                    mHandler.obtainMessage(action.ordinal, Holder(action, data, it)).sendToTarget()
                }
            }
        }

    }


}
