/*
 * Arbitrates audio focus among the app's own playback sessions. It keeps one business owner and a
 * map of all live sessions. acquire creates a session, and innerAcquire decides by global-strategy
 * priority whether that session takes ownership. Displaced sessions are told what to do through
 * dispatchAction callbacks on the main thread, and callers report what they actually did through
 * ackAction, which updates status or removes the session. Removing the owner (by release, an
 * acknowledged STOP or a destroyed lifecycle) promotes the next session through pickNext. Public
 * entry points share one monitor, and initCore must run before getOrNull returns an instance.
 */
package cn.melberix.audiofocus.manager

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import cn.melberix.audiofocus.bean.CuAudioAcquireResponse
import cn.melberix.audiofocus.bean.CuAudioArbitrationReason
import cn.melberix.audiofocus.bean.CuAudioConflictAction
import cn.melberix.audiofocus.bean.CuAudioSameTypeQueueOrder
import cn.melberix.audiofocus.bean.CuAudioSessionStatus
import cn.melberix.audiofocus.bean.CuAudioSourceType
import cn.melberix.audiofocus.interfaces.ICuAudioFocusManager
import cn.melberix.audiofocus.interfaces.ICuAudioFocusReportLog
import cn.melberix.audiofocus.listeners.CuAudioFocusManagerCallback
import cn.melberix.audiofocus.policy.CuAudioDefaultGlobalStrategy
import cn.melberix.audiofocus.policy.CuAudioGlobalStrategy
import cn.melberix.audiofocus.policy.CuAudioSessionStrategy
import cn.melberix.audiofocus.system.CuAudioFocusSystemCallback
import cn.melberix.audiofocus.system.CuAudioFocusSystemEvent
import cn.melberix.audiofocus.system.CuAudioFocusSystemManager
import cn.melberix.audiofocus.system.CuAudioFocusSystemStatus
import cn.melberix.audiofocus.utils.CuAudioFocusLog
import java.lang.ref.WeakReference
import java.util.LinkedHashMap
import java.util.UUID

/**
 * 简化版音频焦点管理器
 */
class CuAudioFocusManager(
    context: Context,
    private val globalStrategy: CuAudioGlobalStrategy = CuAudioDefaultGlobalStrategy,
) : ICuAudioFocusManager {
    /**
     * Holds a process-wide singleton and a kill switch, and every entry point checks the kill
     * switch first.
     */
    companion object {
        /** 是否使用系统焦点辅助模式。 */
        const val USE_SYSTEM_FOCUS = false

        @Volatile
        private var instance: CuAudioFocusManager? = null

        /** SDK 是否已被禁用。 */
        @Volatile
        private var isSdkDisabled: Boolean = false

        /**
         * 初始化音频焦点管理器。
         * @param context 应用上下文。
         * @param globalStrategy 全局策略（可选，默认使用 [CuAudioDefaultGlobalStrategy]）。
         */
        @Synchronized
        fun initCore(context: Context, globalStrategy: CuAudioGlobalStrategy = CuAudioDefaultGlobalStrategy) {
            if (isSdkDisabled) return
            // A second call is ignored, so the context and strategy from the first successful call
            // stay in force.
            if (instance != null) return
            // Passing the application context keeps the singleton from holding on to a caller's
            // Activity or other short-lived context.
            instance = CuAudioFocusManager(context.applicationContext, globalStrategy)
        }

        /**
         * 初始化音频焦点日志功能。
         * @param enabled 是否启用日志。
         * @param log 日志上报接口（可选）。
         */
        fun initLog(enabled: Boolean, log: ICuAudioFocusReportLog? = null) {
            if (isSdkDisabled) return
            CuAudioFocusLog.init(enabled, log)
        }

        /**
         * 获取当前音频焦点管理器实例。
         * @return 已初始化返回实例，未初始化或 SDK 已禁用返回空。
         */
        fun getOrNull(): CuAudioFocusManager? {
            if (isSdkDisabled) return null
            // The missing initialization is only logged and null is still returned, so callers
            // must handle the null result.
            if (instance == null) {
                CuAudioFocusLog.log(
                    mapOf(
                        "message" to "CuAudioFocusManager is not initialized. Call CuAudioFocusManager.initCore(context) first",
                    ),
                )
            }
            return instance
        }

        /**
         * 禁用 SDK，之后初始化与获取实例均不再生效。
         */
        fun disableSdk() {
            // Only the flag is set and an existing instance is not cleared, so code that already
            // holds a reference can still use it, while getOrNull returns null from now on.
            isSdkDisabled = true
        }
    }

    private val systemFocusManager = CuAudioFocusSystemManager(context.applicationContext)

    /**
     * Callbacks and lifecycle observer registrations made from worker threads are posted through
     * this main-thread handler.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** 系统焦点恢复重试助手。 */
    private val systemFocusRetryHelper = CuAudioSystemFocusRetryHelper(
        mainHandler = mainHandler,
        shouldRetry = { ownerSessionId ->
            val session = sessions[ownerSessionId]
            currentFocusSessionId == ownerSessionId &&
                session != null &&
                session.status != CuAudioSessionStatus.STOPPED
        },
        onRetry = {
            tryToObtainSystemFocus(fromResume = false)
        },
    )

    /**
     * Created once on first use, and the same object is handed to every ensureSystemFocus call.
     */
    private val systemCallback: CuAudioFocusSystemCallback by lazy {
        object : CuAudioFocusSystemCallback {
            override fun onSystemAudioFocusChange(event: CuAudioFocusSystemEvent) {
                onSystemFocusChange(event)
            }
        }
    }

    /**
     * Insertion order matters because pickNext breaks priority ties by acquire order. Sessions
     * denied at acquire also stay here, so they can become owner later.
     */
    private val sessions = LinkedHashMap<String, CuAudioFocusSession>()

    /**
     * Holds the last action suggested to each session, which ackAction compares with what the
     * caller reports. Entries are dropped on ack or when the session is removed.
     */
    private val lastSuggestedActionBySessionId = mutableMapOf<String, CuAudioConflictAction>()

    /**
     * Id of the business focus owner, or null when there is none. It is set to null when that
     * session is removed.
     */
    @Volatile
    private var currentFocusSessionId: String? = null

    @Synchronized
    override fun acquire(
        owner: LifecycleOwner?,
        type: CuAudioSourceType,
        strategy: CuAudioSessionStrategy,
        callback: CuAudioFocusManagerCallback,
    ): CuAudioAcquireResponse {
        // Combining uptime with a random UUID keeps ids distinct even for acquires in the same
        // millisecond.
        val sessionId = "${SystemClock.elapsedRealtime()}_${UUID.randomUUID()}"
        val session = CuAudioFocusSession(
            id = sessionId,
            type = type,
            systemConfig = globalStrategy.getFocusSystemConfig(type),
            strategy = strategy,
            callback = callback,
        )
        // The session is registered before arbitration so that innerAcquire and later pickNext
        // calls see it. innerAcquire excludes it from the sessions it notifies.
        sessions[sessionId] = session

        val response = innerAcquire(session)
        CuAudioFocusLog.log(
            mutableMapOf<String, String>().apply {
                put("message", "acquireFocus")
                put("request", type.toString())
                put("response", response.toString())
            },
        )

        // The new session receives no onAction for its own acquire, so the returned action is
        // recorded here as the action ackAction expects.
        lastSuggestedActionBySessionId[sessionId] = response.action

        // Without an owner, the session lives until releaseSession or an acknowledged STOP.
        if (owner != null) {
            bindLifecycle(session, owner)
        }

        return response
    }

    @Synchronized
    override fun resumeSession(sessionId: String) {
        val session = sessions[sessionId] ?: return
        if (session.status == CuAudioSessionStatus.STOPPED) return
        // When there is no current owner, the call returns without dispatching anything.
        val currentSessionId = currentFocusSessionId ?: return
        val currentSession = sessions[currentSessionId] ?: return
        // The owner re-requests system focus and is told the mapped action. Any other session is
        // sent its acquire-failed action, with the owner's type as the reason.
        if (sessionId == currentSession.id) {
            tryToObtainSystemFocus(fromResume = true)
        } else {
            val reason = CuAudioArbitrationReason.FocusDeniedBy(currentSession.type)
            val action = session.strategy.actionWhenAcquireFailed(reason)
            dispatchAction(session, action, reason)
        }
    }

    @Synchronized
    override fun releaseSession(sessionId: String) {
        removeSession(sessionId, pickNext = true)
    }

    @Synchronized
    override fun ackAction(sessionId: String, actualAction: CuAudioConflictAction) {
        val session = sessions[sessionId] ?: return
        // The entry is removed rather than read, so each suggestion is checked against only one
        // acknowledgement. A mismatch is logged, but the reported action still sets the status.
        val expectedAction = lastSuggestedActionBySessionId.remove(sessionId)
        if (expectedAction != null && expectedAction != actualAction) {
            CuAudioFocusLog.log(
                mapOf(
                    "message" to "actionAckMismatch",
                    "sessionId" to sessionId,
                    "expectedAction" to expectedAction.toString(),
                    "actualAction" to actualAction.toString(),
                    "status" to session.status.toString(),
                ),
            )
        }
        when (actualAction) {
            CuAudioConflictAction.CONTINUE -> session.status = CuAudioSessionStatus.PLAYING
            CuAudioConflictAction.PAUSE -> session.status = CuAudioSessionStatus.PAUSED
            CuAudioConflictAction.DUCK -> session.status = CuAudioSessionStatus.DUCKED
            // STOP ends the session entirely: its lifecycle binding is released, and ownership
            // passes on if it was the owner.
            CuAudioConflictAction.STOP -> removeSession(sessionId, pickNext = true)
        }
    }

    @Synchronized
    private fun removeSession(sessionId: String, pickNext: Boolean): CuAudioSourceType? {
        // An unknown or already removed id returns null, so a second release, STOP or ON_DESTROY
        // for the same session does nothing.
        val removed = sessions.remove(sessionId) ?: return null
        var typeToRelease: CuAudioSourceType? = null
        lastSuggestedActionBySessionId.remove(sessionId)
        unbindLifecycle(removed)
        // The session is already out of the map here, so pickNext cannot choose it again.
        if (currentFocusSessionId == sessionId) {
            typeToRelease = removed.type
            currentFocusSessionId = null
            systemFocusRetryHelper.cancel()
            if (pickNext) {
                pickNext()
            }
        }
        // This also runs after pickNext. When no sessions are left, system focus is abandoned even
        // if the removed session was not the owner.
        if (sessions.isEmpty()) {
            systemFocusRetryHelper.cancel()
            systemFocusManager.abandonSystemFocus()
        }

        // A type is returned only when the removed session was the owner.
        return typeToRelease
    }

    private fun dispatchAction(
        session: CuAudioFocusSession,
        action: CuAudioConflictAction,
        reason: CuAudioArbitrationReason,
    ) {
        // Recording the action here keeps the expected action in step with what the session was
        // last told.
        lastSuggestedActionBySessionId[session.id] = action
        val callback = session.callback
        val sessionId = session.id
        // On the main thread the callback runs immediately while this monitor is still held, so a
        // callback that calls back into the manager re-enters the same lock. From other threads
        // the callback is posted and runs later, outside the lock.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onAction(sessionId, action, reason)
        } else {
            mainHandler.post { callback.onAction(sessionId, action, reason) }
        }
    }

    private fun bindLifecycle(session: CuAudioFocusSession, owner: LifecycleOwner) {
        // Any earlier binding is cleared first, so a session has at most one observer registered.
        unbindLifecycle(session)
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                // Destroying the owner removes the session in the same way releaseSession does.
                removeSession(session.id, pickNext = true)
            }
        }
        session.lifecycleOwnerRef = WeakReference(owner)
        session.lifecycleObserver = observer
        if (Looper.myLooper() == Looper.getMainLooper()) {
            owner.lifecycle.addObserver(observer)
        } else {
            // Lifecycle observers must be added on the main thread.
            mainHandler.post {
                synchronized(this@CuAudioFocusManager) {
                    // If the session was unbound or rebound before this post ran, the stored
                    // observer no longer matches, and this stale one is not added.
                    if (session.lifecycleObserver === observer) {
                        owner.lifecycle.addObserver(observer)
                    }
                }
            }
        }
    }

    private fun unbindLifecycle(session: CuAudioFocusSession) {
        val owner = session.lifecycleOwnerRef?.get()
        val observer = session.lifecycleObserver
        if (owner != null && observer != null) {
            owner.lifecycle.removeObserver(observer)
        }
        // Both references are cleared even when the owner was already collected, so a later unbind
        // does nothing.
        session.lifecycleOwnerRef = null
        session.lifecycleObserver = null
    }

    @Synchronized
    private fun innerAcquire(session: CuAudioFocusSession): CuAudioAcquireResponse {
        val currentSessionId = currentFocusSessionId
        // A stale owner id whose session is gone counts as having no owner.
        val currentSession = currentSessionId?.let { sessions[it] }

        if (currentSession == null) {
            currentFocusSessionId = session.id
            val systemStatus = obtainSystemFocusWhenAcquire()
            val (action, reason) = getActionAndReasonBySystemStatus(session, systemStatus, true)
            return CuAudioAcquireResponse(
                isSuccess = systemStatus == CuAudioFocusSystemStatus.GRANTED,
                action = action,
                reason = reason,
                sessionId = session.id,
            )
        }

        // Example: with an owner of priority 3, an incoming priority of 5 preempts. An incoming 3
        // preempts only if sameTypeAcquireCanPreempt is true for the owner's type, and an incoming
        // 2 is denied.
        val currentPriority = globalStrategy.priorityOf(currentSession.type)
        val incomingPriority = globalStrategy.priorityOf(session.type)
        val canPreemptSameType = globalStrategy.sameTypeAcquireCanPreempt(currentSession.type)

        val shouldPreempt = when {
            incomingPriority > currentPriority -> true
            incomingPriority == currentPriority && canPreemptSameType -> true
            else -> false
        }

        // 不抢焦，不设置 owner 为新 session，返回失败。
        if (!shouldPreempt) {
            // The new session stays registered but does not become owner, and the reason names the
            // owner's type.
            val reason = CuAudioArbitrationReason.FocusDeniedBy(currentSession.type)
            val failedAction = session.strategy.actionWhenAcquireFailed(reason)
            return CuAudioAcquireResponse(
                isSuccess = false,
                action = failedAction,
                reason = reason,
                sessionId = session.id,
            )
        }

        // 可以抢占，设置 owner 为新 session。
        currentFocusSessionId = session.id
        // 通知当前焦点 session：action 用旧 session 策略，reason 用新 session 类型。
        val oldReason = CuAudioArbitrationReason.FocusDeniedBy(session.type)
        // The displaced owner's own strategy chooses its action, with the newcomer's type as the
        // reason.
        val currentAction = currentSession.strategy.actionWhenFocusLost(oldReason)
        dispatchAction(currentSession, currentAction, oldReason)

        // 其余正在播放或闪避的 session（排除新 session 与原焦点 session）也均通知。
        // action 用各 session 自己策略，reason 用新 session 类型。
        val otherSessions = sessions.values.filter { other ->
            other.id != session.id &&
                other.id != currentSession.id &&
                (other.status == CuAudioSessionStatus.PLAYING || other.status == CuAudioSessionStatus.DUCKED)
        }
        // Only PLAYING or DUCKED sessions are told here; paused sessions are left as they are.
        otherSessions.forEach { other ->
            val otherReason = CuAudioArbitrationReason.FocusDeniedBy(session.type)
            val otherAction = other.strategy.actionWhenFocusLost(otherReason)
            dispatchAction(other, otherAction, otherReason)
        }

        // This action is for the newcomer and is not dispatched; acquire records it as the
        // expected action instead.
        val systemStatus = obtainSystemFocusWhenAcquire()
        val (action, reason) = getActionAndReasonBySystemStatus(session, systemStatus, true)
        return CuAudioAcquireResponse(
            isSuccess = systemStatus == CuAudioFocusSystemStatus.GRANTED,
            action = action,
            reason = reason,
            sessionId = session.id,
        )
    }

    /**
     * 释放后自动选取下一个 owner：同优先级中用全局策略的同类型队列顺序（先进先出/后进先出）；
     * 无其他 session 时清空 owner。所有 action 仅通知选中的 nextSession，主动放弃焦点无需通知他人。
    */
    @Synchronized
    private fun pickNext() {
        // Stopped sessions are skipped. Every other remaining session, including ones denied at
        // acquire, is a candidate.
        val candidates = sessions.values.filter { it.status != CuAudioSessionStatus.STOPPED }
        val maxPriority = candidates.maxOfOrNull { globalStrategy.priorityOf(it.type) }
        // Example: A (type X, priority 2), B (type Y, 2), C (type X, 2) and D (type Z, 1) give
        // atMax [A, B, C].
        val atMax = maxPriority?.let { p -> candidates.filter { globalStrategy.priorityOf(it.type) == p } }.orEmpty()

        val nextSession = when {
            atMax.isEmpty() -> null
            atMax.size == 1 -> atMax.first()
            else -> {
                // Ties are broken within the type of the earliest remaining top-priority session.
                // In the example above, FIFO picks A and LIFO picks C, and B is not chosen.
                val type = atMax.first().type
                val sameType = atMax.filter { it.type == type }
                when (globalStrategy.sameTypeQueueOrder(type)) {
                    CuAudioSameTypeQueueOrder.FIFO -> sameType.firstOrNull() ?: atMax.first()
                    CuAudioSameTypeQueueOrder.LIFO -> sameType.lastOrNull() ?: atMax.last()
                }
            }
        }
        if (nextSession == null) {
            // 没有任何候选 session 时，清空 owner 并放弃系统焦点
            currentFocusSessionId = null
            systemFocusRetryHelper.cancel()
            systemFocusManager.abandonSystemFocus()
        } else {
            currentFocusSessionId = nextSession.id
            // The new owner re-requests system focus and is told the mapped action through
            // dispatchAction.
            tryToObtainSystemFocus(fromResume = false)
        }
    }

    /**
     * 系统焦点变化回调：
     * 当前不驱动业务焦点，暂停、恢复、打断等动作统一由业务层 [ackAction] 显式驱动。
     */
    @Synchronized
    private fun onSystemFocusChange(event: CuAudioFocusSystemEvent) {
    }

    /** 申请焦点时的系统焦点状态，当前始终视为已授予。 */
    private fun obtainSystemFocusWhenAcquire(): CuAudioFocusSystemStatus {
        return CuAudioFocusSystemStatus.GRANTED
    }

    /**
     * 尝试获取或恢复系统焦点：
     * 1. 仅在当前已有有效业务 focusOwner 时生效。
     * 2. 调用前会重新读取当前 owner session，避免后台恢复或异步重试打到旧 session 上。
     * 3. 内部会统一完成“系统焦点申请结果 -> 业务动作”的映射，供入口或系统重试复用。
     */
    private fun tryToObtainSystemFocus(fromResume: Boolean): Boolean {
        // The owner is read at call time, so a retry that fires after ownership has moved acts on
        // the new owner.
        val ownerId = currentFocusSessionId ?: return false
        val session = sessions[ownerId] ?: return false
        val systemStatus = systemFocusManager.ensureSystemFocus(session.systemConfig, systemCallback)
        val (action, reason) = getActionAndReasonBySystemStatus(session, systemStatus, fromResume)
        dispatchAction(session, action, reason)
        // Returns true only when system focus was granted.
        return systemStatus == CuAudioFocusSystemStatus.GRANTED
    }

    /**
     * 系统焦点申请结果映射为业务 action / reason，当前统一返回继续播放。
     */
    private fun getActionAndReasonBySystemStatus(session: CuAudioFocusSession, status: CuAudioFocusSystemStatus, isNewRequest: Boolean): Pair<CuAudioConflictAction, CuAudioArbitrationReason> {
        return CuAudioConflictAction.CONTINUE to CuAudioArbitrationReason.FocusGained
    }
}
