/*
 * Keeps the attendee list for a live room and the current user's permissions and edit state. It
 * fetches attendees over HTTP and merges each one into a local list by uid. It then notifies view
 * callbacks of new students and of info updates. The current user's record sets mic, camera and
 * whiteboard access and seeds the edit state. An edit-state change is sent to the server first,
 * and the local copy, the listeners and an IM message are updated only after a successful
 * response. init registers this object for user callbacks, and release resets all state and drops
 * pending requests.
 */
package com.melberix.lunar.livemodule.controller.service

import com.melberix.lunar.livemodule.api.LiveService
import com.melberix.lunar.livemodule.config.formatLiveUid
import com.melberix.lunar.livemodule.config.isMe
import com.melberix.lunar.livemodule.config.isStudent
import com.melberix.lunar.livemodule.config.isTeacher
import com.melberix.lunar.livemodule.config.isTeacherAssistant
import com.melberix.lunar.livemodule.config.log
import com.melberix.lunar.livemodule.controller.ILiveUserCallback
import com.melberix.lunar.livemodule.controller.LiveManager
import com.melberix.lunar.livemodule.controller.LiveProxy
import com.melberix.lunar.livemodule.data.IMCommandHandler
import com.melberix.lunar.livemodule.data.IMEditStatusMsg
import com.melberix.lunar.livemodule.data.LiveApiParams
import com.melberix.lunar.livemodule.data.LiveApiUserUpdateParams
import com.melberix.lunar.livemodule.data.LiveEditState
import com.melberix.lunar.livemodule.data.LiveUserBean
import com.melberix.lunar.livemodule.data.LiveWhiteboardMode
import com.melberix.lunar.livemodule.view.ILiveUserViewCallback
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.prinetia.xzz.http.RetrofitManager
import io.reactivex.disposables.CompositeDisposable
import kotlin.properties.Delegates

class LiveUserService(liveProxy: LiveProxy) : BaseLiveService<ILiveUserViewCallback>(liveProxy), ILiveUserCallback {

    // Restores the edit state from the first user info received for the current user
    var userMe: LiveUserBean? by Delegates.observable(null) { _, old, new ->
        if (old == null) {
            // Branch order decides mixed values: coding=1 wins over answering=1, and answering=1
            // beats coding=2, giving ANSWERING. A pair such as coding=0, answering=2 matches the
            // ANSWER_FINISH branch.
            val state = when {
                new?.answering == 0 && new.coding == 0 -> {
                    LiveEditState.NONE
                }
                new?.coding == 1 -> {
                    LiveEditState.CODING
                }
                new?.answering == 1 -> {
                    LiveEditState.ANSWERING
                }
                new?.coding == 2 -> {
                    LiveEditState.CODE_FINISH
                }
                new?.answering == 2 -> {
                    LiveEditState.ANSWER_FINISH
                }
                else -> null
            }
            // mEditState is null at this point, so the request is never skipped as unchanged.
            state?.let { requestApiUpdateMineEditStatus(it) }
        }
    }


    private var mUserList: MutableList<LiveUserBean> = mutableListOf()
    /**
     * Returns the backing list itself, so callers see later merges and any change they make alters
     * the service's list.
     */
    val userList: MutableList<LiveUserBean>
        get() = mUserList
    private var mTeacher: LiveUserBean? = null
    val teacher: LiveUserBean?
        get() = mTeacher
    private var mAssistant: LiveUserBean? = null
    val assistant: LiveUserBean?
        get() = mAssistant

    private val mComposite = CompositeDisposable()
    private var mEditState: LiveEditState? = null

    /**
     * Starts at 1 and release resets it to 1, while a successful fetch replaces it with the
     * server's seq or 0 when that is missing.
     */
    var attendeeSeq: Int = 1
        private set
    private var hasInitialized = false

    override fun init() {
        liveProxy?.setUserCallback(this)
    }

    override fun release() {
        super.release()

        hasInitialized = false
        attendeeSeq = 1
        mEditState = null

        // Disposing pending requests stops late responses from refilling the list after the reset
        // below.
        mComposite.clear()
        mUserList.clear()
        // Setting userMe back to null makes the next assignment count as the first one, so the
        // edit state is restored again.
        userMe = null
        mTeacher = null
        mAssistant = null
    }


    fun findUserByUid(uid: String): LiveUserBean? {
        return mUserList.find { it.uid == uid }
    }

    /**
     * The callback runs on both success and network error, so callers always continue;
     * hasInitialized is set only on the success path, even when the body reports failure.
     */
    fun requestApiGetUserList(callback: (() -> Unit)? = null) {
        log("requestApiGetUserList called")
        val disposable = RetrofitManager.get().create(LiveService::class.java)
                .getAttendeeList(LiveApiParams(LiveManager.roomId))
                .compose(ThreadScheduler.compose())
                .subscribe({
                    it.body()?.run {
                        if (success == true) {
                            attendeeSeq = data?.seq ?: 0
                            data?.attendee_list?.forEach { user ->
                                handleUser(user)
                            }
                        }
                    }
                    hasInitialized = true
                    callback?.invoke()
                }, {
                    log("requestApiUser error!!!->${it.message}")
                    callback?.invoke()
                })
        mComposite.add(disposable)
    }

    /**
     * An existing uid is replaced at the same index, which keeps list order. A new student
     * triggers onUserEnter and a new teacher triggers onUserInfoUpdate, while other roles are
     * added without any notice.
     */
    fun handleUser(user: LiveUserBean) {
        val oldUser = mUserList.find { it.uid == user.uid }

        if (oldUser != null) {
            val oldIndex = mUserList.indexOf(oldUser)
            mUserList[oldIndex] = user

            mCallbackSet.foreachI { it.onUserInfoUpdate(user) }
        } else {
            mUserList.add(user)

            if (user.isStudent()) {
                mCallbackSet.foreachI { it.onUserEnter(user) }
            } else if (user.isTeacher()) {
                mCallbackSet.foreachI { it.onUserInfoUpdate(user) }
            }
        }

        // isMe is checked first, so a teacher who is the current user never becomes mTeacher.
        if (user.isMe()) {
            userMe = user
            updateMinePermission()
        } else if (user.isTeacher()) {
            mTeacher = user
        } else if (user.isTeacherAssistant()) {
            mAssistant = user
        }
    }

    fun updateMinePermission() {
        // Only the value 2 enables a device; any other value, or a null userMe, disables it.
        LiveManager.streamService?.enableMic(userMe?.mic == 2)
        LiveManager.streamService?.enableCamera(userMe?.camera == 2)

        val mode = if (userMe?.board == 2) {
            LiveWhiteboardMode.DRAW
        } else {
            LiveWhiteboardMode.NONE
        }
        LiveManager.whiteboardService?.setAllWhiteboardMode(mode)
    }


    /**
     * The callback runs only when the body reports success == true; errors are only logged and the
     * callback is skipped.
     */
    fun requestApiUpdateMineInfo(params: LiveApiUserUpdateParams, callback: (() -> Unit)?) {
        log("requestApiUpdateMineInfo called")
        val disposable = RetrofitManager.get().create(LiveService::class.java)
                .setUserInfo(params)
                .compose(ThreadScheduler.compose())
                .subscribe({
                    it.body()?.run {
                        if (success == true) {
                            callback?.invoke()
                        }
                    }
                }, {
                    log("requestApiUserUpdate error!!!->${it.message}")
                })
        mComposite.add(disposable)
    }

    fun requestApiUpdateMineEditStatus(state: LiveEditState) {
        // mEditState changes only after the server confirms, so repeat calls with the same state
        // before that each send a request.
        if (state == mEditState) {
            return
        }

        val params = LiveApiUserUpdateParams(LiveManager.roomId, 1, LiveManager.userId.formatLiveUid())

        // shouldShowEditState is true for ANSWERING and both finish states; editStatus is true
        // only for ANSWERING and CODING, so CODE_FINISH shows the state but broadcasts false.
        var shouldShowEditState = false
        var editStatus = false
        when (state) {
            LiveEditState.NONE -> {
                params.coding = 0
                params.answering = 0

                editStatus = false
            }
            LiveEditState.ANSWERING -> {
                params.coding = 0
                params.answering = 1

                shouldShowEditState = true
                editStatus = true
            }
            LiveEditState.CODING -> {
                params.coding = 1
                params.answering = 0

                editStatus = true
            }
            LiveEditState.ANSWER_FINISH -> {
                params.coding = 0
                params.answering = 2

                shouldShowEditState = true
            }
            LiveEditState.CODE_FINISH -> {
                params.coding = 2
                params.answering = 0

                shouldShowEditState = true
            }
        }
        // Listeners hear about the show status at once, before the server answers and whatever the
        // result.
        mCallbackSet.foreachI { it.onEditStateShowStatusChanged(shouldShowEditState) }
        // On success the local copy is updated before the IM broadcast, so listeners see the new
        // flags first.
        requestApiUpdateMineInfo(params) {
            updateMineEditStatus(state)
            IMCommandHandler.ClassEditStatusHandler.send(IMEditStatusMsg(editStatus))
        }
    }

    /**
     * Mirrors the state onto userMe in place; userMe is the same object stored in mUserList by
     * handleUser, so the list entry changes too.
     */
    fun updateMineEditStatus(state: LiveEditState) {
        if (state == mEditState) {
            return
        }
        mEditState = state

        when (state) {
            LiveEditState.NONE -> {
                userMe?.coding = 0
                userMe?.answering = 0
            }
            LiveEditState.ANSWERING -> {
                userMe?.coding = 0
                userMe?.answering = 1
            }
            LiveEditState.CODING -> {
                userMe?.coding = 1
                userMe?.answering = 0
            }
            LiveEditState.ANSWER_FINISH -> {
                userMe?.coding = 0
                userMe?.answering = 2
            }
            LiveEditState.CODE_FINISH -> {
                userMe?.coding = 2
                userMe?.answering = 0
            }
        }
        // Listeners are notified only when a current user exists, although mEditState is already
        // updated.
        userMe?.run {
            mCallbackSet.foreachI { it.onUserInfoUpdate(this) }
        }
    }

}
