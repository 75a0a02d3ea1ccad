/*
 * A hand-raise button for the local student in a live class, moving between three states: idle,
 * hand raised, and talking. A click while idle checks the microphone permission and then asks the
 * class service to add the user to the raised-hand list. A click while raised lowers the hand and
 * starts a three-second cooldown. Stream, co-host, room and user callbacks registered in initView
 * re-derive the state from the co-host list, the local stream type and the raised-hand list, and
 * release unregisters them. The single state field is shared by clicks, server callbacks and
 * delayed checks posted to the UI handler, and each change is followed by updateHandsUpUI to
 * redraw the icon and label.
 */
package com.evdedex.edu.component.options

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import cn.melberix.cupermissions.CuPermissions
import com.evdedex.edu.component.CameraStateCallback
import com.evdedex.edu.component.common.AbsAgoraEduComponent
import com.evdedex.edu.component.common.IAgoraUIProvider
import com.hyphenate.easeim.modules.utils.AgoraEventHelper
import com.permissionx.guolindev.PermissionX
import io.agora.agoraeducore.core.context.AgoraEduContextDeviceInfo
import io.agora.agoraeducore.core.context.AgoraEduContextDeviceState2
import io.agora.agoraeducore.core.context.AgoraEduContextDeviceType
import io.agora.agoraeducore.core.context.AgoraEduContextMediaStreamType
import io.agora.agoraeducore.core.context.AgoraEduContextStreamInfo
import io.agora.agoraeducore.core.context.AgoraEduContextSystemDevice
import io.agora.agoraeducore.core.context.AgoraEduContextUserInfo
import io.agora.agoraeducore.core.context.AgoraEduContextUserRole
import io.agora.agoraeducore.core.context.EduContextCallback
import io.agora.agoraeducore.core.context.EduContextError
import io.agora.agoraeducore.core.context.EduContextRoomInfo
import io.agora.agoraeducore.core.internal.framework.impl.handler.RoomHandler
import io.agora.agoraeducore.core.internal.framework.impl.handler.StreamHandler
import io.agora.agoraeducore.core.internal.framework.impl.handler.UserHandler
import io.agora.agoraeducore.core.internal.framework.proxy.MediaProxy
import io.agora.agoraeducore.core.internal.log.LogX
import io.agora.agoraeduuikit.R
import io.agora.agoraeduuikit.component.toast.AgoraUIToast
import io.agora.agoraeduuikit.databinding.AgoraEduHandComponentV1Binding
import io.agora.agoraeduuikit.provider.AgoraUIUserDetailInfo
import io.agora.agoraeduuikit.provider.UIDataProviderListenerImpl

/**
 * 举手组件
 */
class AgoraEduHandComponentV1 : AbsAgoraEduComponent {
    private val TAG = "AgoraEduHandComponentV1"
    /**
     * Divided by 1000 this gives the 3 seconds shown in the too-fast toast.
     */
    private val INTERVAL_HANDS_UP_MS = 3000 //举手间隔时长
    /**
     * Hand-raise lifetime in seconds, 86400 (24 hours), used when the room's class info or its
     * duration is null.
     */
    private val HANDSUP_DEFAULT_MAX_DURATION_SECONDS = 86400

    /**
     * Set just before the hand-raise request is sent and cleared in both of its callbacks, so an
     * idle click while a request is in flight only logs and returns.
     */
    @Volatile
    private var isCallingHandsUpFunc = false
    /**
     * Elapsed-realtime stamp of the last hand-down click; it stays 0 until the first one.
     */
    private var lastHandsDownTimeMs: Long = 0

    /**
     * 0:举手-空闲态 （默认）
     * 1:举手-举手态
     * 2:举手-发言态
     */
    enum class HandsUpState {
        Idle, Handing, Talking
    }

    /**
     * Null before initView and after release; while null, updateHandsUpUI leaves the views
     * unchanged and handleHandsClick does nothing.
     */
    @Volatile
    var curHandsUpState: HandsUpState? = null
    private val binding: AgoraEduHandComponentV1Binding
    private val uiDataProviderListener: UIDataProviderListenerImpl
    private val streamHandler: StreamHandler
    private val roomHandler: RoomHandler
    private val userHandler: UserHandler

    constructor(context: Context) : super(context)

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr)

    init {
        binding = AgoraEduHandComponentV1Binding.inflate(LayoutInflater.from(context), this, true)

        // A change in the co-host list can promote a raised hand to talking or end talking, so it
        // triggers the delayed re-check.
        uiDataProviderListener = object : UIDataProviderListenerImpl() {
            override fun onCoHostListChanged(userList: List<AgoraUIUserDetailInfo>) {
                super.onCoHostListChanged(userList)
                onLocalCoHostOrStreamChanged()
            }
        }
        // Each stream callback reacts only to a stream owned by the local user, and is skipped
        // when the attached user info reports the student role.
        streamHandler = object : StreamHandler() {
            override fun onStreamJoined(streamInfo: AgoraEduContextStreamInfo, info: AgoraEduContextUserInfo?) {
                super.onStreamJoined(streamInfo, info)
                if (streamInfo.owner.userUuid == eduContext?.userContext()?.localUserInfo?.userUuid && info?.role != AgoraEduContextUserRole.Student) {
                    onLocalCoHostOrStreamChanged()
                }
            }

            override fun onStreamLeft(streamInfo: AgoraEduContextStreamInfo, info: AgoraEduContextUserInfo?) {
                super.onStreamLeft(streamInfo, info)
                if (streamInfo.owner.userUuid == eduContext?.userContext()?.localUserInfo?.userUuid && info?.role != AgoraEduContextUserRole.Student) {
                    onLocalCoHostOrStreamChanged()
                }
            }

            override fun onStreamUpdated(streamInfo: AgoraEduContextStreamInfo, info: AgoraEduContextUserInfo?) {
                super.onStreamUpdated(streamInfo, info)
                if (streamInfo.owner.userUuid == eduContext?.userContext()?.localUserInfo?.userUuid && info?.role != AgoraEduContextUserRole.Student) {
                    onLocalCoHostOrStreamChanged()
                }
            }
        }
        roomHandler = object : RoomHandler() {
            override fun onJoinRoomSuccess(roomInfo: EduContextRoomInfo) {
                super.onJoinRoomSuccess(roomInfo)
                // Starts the delayed state restore that rebuilds the button from server lists
                // after (re)joining.
                fixHandsUpStateAfterJoinRoom()
            }
        }
        userHandler = object : UserHandler() {
            // A hand-down from the server for the local user resets the button without calling
            // handsDown again; other users' hand-downs are ignored. It is posted to the UI thread
            // because it redraws views.
            override fun onUserHandsDown(userUuid: String, map: Map<String, Any>?) {
                super.onUserHandsDown(userUuid, map)
                if (userUuid != eduContext?.userContext()?.localUserInfo?.userUuid) {
                    return
                }
                runOnUIThread({
                    if (curHandsUpState == HandsUpState.Handing) {
                        handingToIdle(false);
                    } else if (curHandsUpState == HandsUpState.Talking) {
                        talkingToIdle();
                    }
                })

            }

            override fun onUserHandsWave(userUuid: String, index: Int, map: Map<String, Any>?) {
                super.onUserHandsWave(userUuid, index, map)
            }
        }
    }

    /**
     * initUI sets Idle before any handler is added, so callbacks arriving afterwards always see a
     * defined state.
     */
    override fun initView(agoraUIProvider: IAgoraUIProvider) {
        super.initView(agoraUIProvider)
        initUI()

        uiDataProvider?.addListener(uiDataProviderListener)
        eduContext?.streamContext()?.addHandler(streamHandler)
        eduContext?.roomContext()?.addHandler(roomHandler)
        eduContext?.userContext()?.addHandler(userHandler)
    }

    override fun release() {
        super.release()
        // With the state null, pending delayed checks and late request callbacks find neither
        // Idle, Handing nor Talking, so they change nothing.
        curHandsUpState = null
        uiDataProvider?.removeListener(uiDataProviderListener)
        eduContext?.streamContext()?.removeHandler(streamHandler)
        eduContext?.roomContext()?.removeHandler(roomHandler)
        eduContext?.userContext()?.removeHandler(userHandler)
    }

    private fun initUI() {
        curHandsUpState = HandsUpState.Idle
        updateHandsUpUI()
    }

    /**
     * Idle hides the label and clears its text; Handing and Talking show the label with their own
     * text and icon.
     */
    private fun updateHandsUpUI() {
        when (curHandsUpState) {
            HandsUpState.Idle -> {
                binding.ivOptionItemHandsup.setImageResource(R.drawable.agora_handsup_sel_idle)
                binding.tvOptionItemHandsup.visibility = View.GONE
                binding.tvOptionItemHandsup.text = ""
            }
            HandsUpState.Handing -> {
                binding.ivOptionItemHandsup.setImageResource(R.drawable.agora_handsup_sel_handing)
                binding.tvOptionItemHandsup.visibility = View.VISIBLE
                binding.tvOptionItemHandsup.text = resources.getString(R.string.live_handsup_tv_handing)
            }
            HandsUpState.Talking -> {
                binding.ivOptionItemHandsup.setImageResource(R.drawable.agora_handsup_sel_talking)
                binding.tvOptionItemHandsup.visibility = View.VISIBLE
                binding.tvOptionItemHandsup.text = resources.getString(R.string.live_handsup_tv_talking)
            }
            else -> {}
        }
    }

    /**
     * Called from outside when the button is clicked. Example of the cooldown: the hand was
     * lowered at 10,000 ms and the click comes at 12,000 ms; 2,000 < 3,000, so an error toast with
     * 3 seconds is shown and no request is made.
     */
    fun handleHandsClick() {
        when (curHandsUpState) {
            HandsUpState.Idle -> {
                if (isCallingHandsUpFunc) {
                    LogX.d(TAG, "isCallingHandsUpFunc")
                    return
                }
                if ((SystemClock.elapsedRealtime() - lastHandsDownTimeMs) < INTERVAL_HANDS_UP_MS) {
                    val msg = resources.getString(
                            R.string.live_handsup_tips_too_fast,
                            (INTERVAL_HANDS_UP_MS / 1000))
                    AgoraUIToast.error(context, null, msg)
                    return
                }
                handsUpStep1()
            }
            HandsUpState.Handing -> {
                // Stamping before lowering makes the cooldown count from this click.
                lastHandsDownTimeMs = SystemClock.elapsedRealtime()
                AgoraEventHelper.reportBusinessLog("stu_click_cancelraisehand")
                handingToIdle(true)
            }
            // Talking only shows a toast and logs; the state is not changed here.
            HandsUpState.Talking -> {
                val msg = resources.getString(R.string.live_handsup_tips_repeat)
                AgoraUIToast.error(context, null, msg)
                AgoraEventHelper.reportBusinessLog("stu_click_speaking")
            }
            else -> {
            }
        }
    }


    //按钮点击
    //1.空闲态 -> 2.检测-麦权限 -> 3.举手
    //举手态：取消举手
    //发言态：重复举手
    private fun handsUpStep1() {
        // The permission flow needs an AppCompatActivity host; otherwise the click does nothing.
        val ctx = context
        if (ctx !is AppCompatActivity) {
            return
        }
        // Per Android, the rationale flag is true after an earlier denial, so this path skips the
        // dialog and opens the permission settings page instead.
        if (ActivityCompat.shouldShowRequestPermissionRationale(ctx, Manifest.permission.RECORD_AUDIO)) {//之前拒绝过，则跳转权限设置
            gotoSystemSettings()
        } else {//申请麦克风权限
            PermissionX.init(ctx)
                    .permissions(Manifest.permission.RECORD_AUDIO)
                    .request { allGranted, grantedList, deniedList ->
                        if(allGranted) {
                            handsUpStep2()
                        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(ctx, Manifest.permission.RECORD_AUDIO)) {//如果不弹出权限，则跳转权限设置
                            gotoSystemSettings()
                        } else {
                            AgoraUIToast.error(context, null, resources.getString(R.string.fcr_audio_permission_disabled))
                        }
                    }
        }
    }

    private fun handsUpStep2() {
        // Re-checked because the permission dialog can take time, during which the state may have
        // changed.
        if (curHandsUpState != HandsUpState.Idle) {
            return
        }
        val isLocalCoHost = isLocalStuCoHost()
        val isMicOpen = isLocalStuRemoteMicOpen()
        LogX.d(TAG, "handsUpStep2 isLocalCoHost=" + isLocalCoHost + " isMicOpen=" + isMicOpen + " localStreamInfo=" + eduContext?.streamContext()?.getMyStreamInfo())
        // Already a co-host whose published stream carries audio: no new hand-raise is sent;
        // instead the local microphone device is checked and opened if needed.
        if (isLocalCoHost && isMicOpen) {
            AgoraUIToast.error(context, null, resources.getString(R.string.live_handsup_tips_repeat))
            checkAndAutoOpenLocalMic()
        } else {
            AgoraEventHelper.reportBusinessLog("stu_click_raisehand")
            idleToHanding()
        }
    }

    private fun idleToHanding() {
        // Without a user context nothing is sent and the in-flight flag stays false.
        val userContext = eduContext?.userContext() ?: return
        val roomInfo = eduContext?.roomContext()?.classInfo
        isCallingHandsUpFunc = true
        val userName = userContext.localUserInfo.userName
        val data: MutableMap<String, Any?> = LinkedHashMap()
        data["userName"] = userName
        // Lifetime equals class duration plus close delay, e.g. 2700 + 600 = 3300 seconds; if
        // class info or duration is null, 86400 is used.
        val duration: Number = roomInfo?.duration?.plus(roomInfo.closeDelay) ?: HANDSUP_DEFAULT_MAX_DURATION_SECONDS
        LogX.d(TAG, "idleToHanding duration=" + duration)
        userContext.handsWave(duration.toInt(), data, object : EduContextCallback<Unit> {
            override fun onSuccess(p0: Unit?) {
                isCallingHandsUpFunc = false
                // Moves to Handing only if still Idle, so a state set meanwhile by a callback or
                // by release is not overwritten.
                if (curHandsUpState == HandsUpState.Idle) {
                    curHandsUpState = HandsUpState.Handing
                    updateHandsUpUI()
                    AgoraUIToast.info(context, null, resources.getString(R.string.live_handsup_tips_to_handing))
                }
            }

            override fun onFailure(p0: EduContextError?) {
                isCallingHandsUpFunc = false
                LogX.e(TAG, "idleToHanding error, code=" + p0?.code + ", msg=" + p0?.msg + ", curHandsUpState=" + curHandsUpState)
                // The failure toast is shown only while still idle; in every case the state is
                // left unchanged.
                if (curHandsUpState == HandsUpState.Idle) {
                    AgoraUIToast.error(context, null, resources.getString(R.string.live_handsup_tips_handsup_failed))
                }
            }
        })
    }

    /**
     * The local state and UI change before the server call, so the button does not wait for the
     * network. notifyServer is false when the server has already lowered the hand; a failed
     * handsDown is only logged and the state stays Idle.
     */
    private fun handingToIdle(notifyServer: Boolean) {
        val userContext = eduContext?.userContext() ?: return
        LogX.d(TAG, "handingToIdle")
        curHandsUpState = HandsUpState.Idle
        updateHandsUpUI()
        if (notifyServer) {
            userContext.handsDown(object : EduContextCallback<Unit> {
                override fun onSuccess(p0: Unit?) {

                }

                override fun onFailure(p0: EduContextError?) {
                    LogX.e(TAG, "handingToIdle error, code=" + p0?.code + ", msg=" + p0?.msg + ", curHandsUpState=" + curHandsUpState)
                }
            })
        }
    }

    /**
     * Entered only from the delayed re-check, once the user is a co-host with audio in the
     * published stream.
     */
    private fun handingToTalking() {
        LogX.d(TAG, "handingToTalking");
        curHandsUpState = HandsUpState.Talking;
        updateHandsUpUI();
        AgoraUIToast.info(context, null, resources.getString(R.string.live_handsup_tips_to_talking));
    }

    private fun talkingToIdle() {
        LogX.d(TAG, "talkingToIdle")
        curHandsUpState = HandsUpState.Idle
        updateHandsUpUI()
    }

    /**
     * Used when talking ends by loss of audio while the user is still in the raised-hand list.
     */
    private fun talkingToHanding() {
        LogX.d(TAG, "talkingToHanding")
        curHandsUpState = HandsUpState.Handing
        updateHandsUpUI()
    }

    /**
     * The check runs 300 ms after the event and reads the co-host list, stream and raised-hand
     * list as they are then. Rules: Handing with co-host and audio becomes Talking; Talking
     * without co-host becomes Idle; Talking as co-host without audio becomes Handing if still in
     * the raised-hand list, otherwise Idle. Idle is never changed here, and Talking with co-host
     * and audio stays as is.
     */
    private fun onLocalCoHostOrStreamChanged() {
        uiHandler.postDelayed({
            if (curHandsUpState == HandsUpState.Handing || curHandsUpState == HandsUpState.Talking) {
                val isLocalCoHost = isLocalStuCoHost()
                val isMicOpen = isLocalStuRemoteMicOpen()
                val isLocalInWaving = isLocalInWavingList()
                LogX.d(TAG, "onLocalCoHostOrStreamChanged isLocalCoHost=" + isLocalCoHost + " isMicOpen=" + isMicOpen + " isLocalInWaving=" + isLocalInWaving + " localStreamInfo=" + eduContext?.streamContext()?.getMyStreamInfo())
                if (curHandsUpState == HandsUpState.Handing && isLocalCoHost && isMicOpen) {
                    handingToTalking()
                } else if (curHandsUpState == HandsUpState.Talking) {
                    if (!isLocalCoHost) {
                        talkingToIdle()
                    } else if (!isMicOpen) {
                        if (isLocalInWaving) {
                            talkingToHanding()
                        } else {
                            talkingToIdle()
                        }
                    }
                }
            }
        }, 300)
    }

    /**
     * True only when the local user's uuid appears in the co-host list; a missing context or list
     * gives false.
     */
    private fun isLocalStuCoHost(): Boolean {
        val coHostList = eduContext?.userContext()?.getCoHostList()
        val localUserUuid = eduContext?.userContext()?.getLocalUserInfo()?.userUuid
        if (coHostList?.any { it.userUuid == localUserUuid } == true) {
            return true
        } else {
            return false
        }
    }

    /**
     * Counts as open when the local stream's type is Both or Audio; a missing stream gives false.
     */
    private fun isLocalStuRemoteMicOpen(): Boolean {
        val localStreamInfo = eduContext?.streamContext()?.getMyStreamInfo()
        return localStreamInfo?.streamType == AgoraEduContextMediaStreamType.Both || localStreamInfo?.streamType == AgoraEduContextMediaStreamType.Audio
    }

    /**
     * Opens the permission page for RECORD_AUDIO through CuPermissions; a host that is not an
     * AppCompatActivity gets nothing.
     */
    private fun gotoSystemSettings() {
        val ctx = context
        if (ctx !is AppCompatActivity) {
            return
        }
        CuPermissions.startPermissionActivity(ctx,
                arrayOf(Manifest.permission.RECORD_AUDIO))
    }

    /**
     * Looks the device up in MediaProxy's system device map by the id derived from the enum, and
     * returns null when it is not in the map.
     */
    private fun getSystemDeviceInfo(device: AgoraEduContextSystemDevice): AgoraEduContextDeviceInfo? {
        val deviceId = AgoraEduContextSystemDevice.getDeviceId(device)
        val deviceInfo = MediaProxy.getSystemDeviceMap()[deviceId]
        return deviceInfo?.let {p0-> AgoraEduContextDeviceInfo(p0.id,p0.name,toEduContextDeviceType(p0.type)) }
    }

    /**
     * The when covers all three MediaProxy device types and so needs no else branch.
     */
    private fun toEduContextDeviceType(value: MediaProxy.DeviceType):AgoraEduContextDeviceType{
        when(value){
            MediaProxy.DeviceType.Speaker -> return  AgoraEduContextDeviceType.Speaker
            MediaProxy.DeviceType.Camera -> return  AgoraEduContextDeviceType.Camera
            MediaProxy.DeviceType.Mic -> return  AgoraEduContextDeviceType.Mic
        }
    }


    /**
     * The device state is read asynchronously and the microphone is opened only if it is reported
     * closed; when the microphone is not in the device map, nothing happens.
     */
    private fun checkAndAutoOpenLocalMic() {
        val systemDeviceInfo = getSystemDeviceInfo(AgoraEduContextSystemDevice.Microphone)
        if (systemDeviceInfo != null) {
            eduContext?.mediaContext()?.getLocalDeviceState(systemDeviceInfo, CameraStateCallback { state ->
                var isLocalMicOpen = AgoraEduContextDeviceState2.isDeviceOpen(state)
                LogX.d(TAG,"checkAndAutoOpenLocalMic isLocalMicOpen="+isLocalMicOpen)
                if(!isLocalMicOpen){
                    eduContext?.mediaContext()?.openSystemDevice(AgoraEduContextSystemDevice.Microphone)
                }
            })
        }
    }

    /**
     * 惰性修复举手状态
     */
    private fun fixHandsUpStateAfterJoinRoom() {
        //进入房间后，延迟3000ms，增量修复UI状态
        uiHandler.postDelayed({
            if (isReleased != false) {
                return@postDelayed
            }
            if (curHandsUpState != HandsUpState.Idle) {
                return@postDelayed
            }
            //在举手列表中
            val isLocalInWaving = isLocalInWavingList()
            if (!isLocalInWaving) {
                return@postDelayed
            }
            //有麦克风权限
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                return@postDelayed
            }
            //强制进入状态
            val isMicOpen = isLocalStuRemoteMicOpen()
            if (isMicOpen) {
                curHandsUpState = HandsUpState.Talking
                updateHandsUpUI()
            } else {
                curHandsUpState = HandsUpState.Handing
                updateHandsUpUI()
            }
        }, 3000)
    }

    /**
     * True only when the local user's uuid appears in the raised-hand list; a missing context or
     * list gives false.
     */
    private fun isLocalInWavingList(): Boolean {
        val localUserUuid = eduContext?.userContext()?.getLocalUserInfo()?.userUuid
        val handsWaveList = eduContext?.userContext()?.handsWaveList
        return if (handsWaveList?.any { it.userUuid == localUserUuid } == true) {
            true
        } else {
            false
        }
    }


}
