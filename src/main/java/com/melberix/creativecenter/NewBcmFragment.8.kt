package com.melberix.creativecenter

import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.widget.PopupWindow
import cn.melberix.android.sketch.model.ResultInfo
import com.melberix.creativecenter.bean.MaterialUploadBean
import com.melberix.creativecenter.callback.CreativeLocalAudioMoveInterface
import com.melberix.creativecenter.callback.KeyboardHeightObserver
import com.melberix.creativecenter.databinding.CreativeBcmFragmentBinding
import com.melberix.creativecenter.event.CreateViewLevelVisibleEvent
import com.melberix.creativecenter.event.CreativeGetImagePathResultEvent
import com.melberix.creativecenter.pop.CreateCustomDialogPopOne
import com.melberix.creativecenter.pop.FullScreenBlockHelpPop
import com.melberix.creativecenter.pop.FullScreenEditPop
import com.melberix.creativecenter.pop.SelectSoundPop
import com.melberix.creativecenter.utils.AudioUploadHelper
import com.melberix.creativecenter.utils.CreativeHandlerUtil
import com.melberix.creativecenter.utils.CreativeMicUtils
import com.melberix.creativecenter.utils.CreativeSprefUtil
import com.melberix.creativecenter.utils.CreativeToastUtil
import com.melberix.creativecenter.view.LocalBcmView
import com.melberix.creativecenter.vm.HanshubarVM
import com.melberix.creativecenter.vm.SidebarVM
import com.melberix.creativestore.bean.CallConflictCanRecord
import com.melberix.creativestore.bean.CenterPoint
import com.melberix.creativestore.bean.CreateEditTextMsg
import com.melberix.creativestore.bean.MaterialActorBean
import com.melberix.creativestore.dsbridge.CompletionHandler
import com.melberix.creativestore.jsbridge.bean.StateReturnData
import com.melberix.creativestore.presenter.CreateUtils
import com.melberix.creativestore.utils.BluetoothPermissionRequest
import com.melberix.creativestore.utils.CreativeCommonUtil
import com.melberix.creativestore.utils.CreativeGsonUtil
import com.melberix.creativestore.view.NewBcmView
import com.melberix.midi.bean.MidiMaterialBean
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.enums.PopupAnimation
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class NewBcmFragment : NewBcmFragmentBiz(), CreativeLocalAudioMoveInterface, NewBcmView,
    LocalBcmView, SidebarVM.CallBack, KeyboardHeightObserver, HanshubarVM.CallBack {
    var createUtils: CreateUtils? = null
    var binding: CreativeBcmFragmentBinding? = null
    var handler: CreativeHandlerUtil<*>? = null
    var sidebarVM: SidebarVM? = null
    var selectSoundPop: SelectSoundPop? = null
    var completionHandler: CompletionHandler<String>? = null

    var canNotCallStatusChange: Boolean = false
    val mic = CreativeMicUtils()

    @TargetApi(Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 101) {
            //没有录音权限时停止运行
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                val currentStatus = sidebarVM?.currentStatus?.get()
                if (currentStatus == -1) {
                    runOrStop()
                }
                CreativeToastUtil.showDefaultShortToast(
                    context,
                    R.string.creative_permission_cannot_running
                )
            } else {
                //有录音权限则开始录音
                mic.prepareRecording()
                mic.startRecording(0.3f)
            }
        }
        //蓝牙相关权限请求结果
        if (requestCode == 9358) {
            val rxBleClient = createUtils?.rxBlueClientUtils?.rxBleClient
            val isReturnBluetoothState =
                BluetoothPermissionRequest.isRequestLocationPermissionGranted(
                    requestCode,
                    permissions,
                    grantResults,
                    rxBleClient
                )
            //定位权限未授予
            if (!isReturnBluetoothState) {
                // 103 reports that the location permission was refused, and no further check runs.
                createUtils?.changeBluetoothPermissionState(StateReturnData(103))
                return
            }
            // 106 is sent once after the location check and again after the Bluetooth-enable check
            // passes.
            createUtils?.changeBluetoothPermissionState(StateReturnData(106))
            //蓝牙开关权限是否授予
            val isReturnBluetoothEnablePermission =
                BluetoothPermissionRequest.isRequestAndroidSBlueEnablePermissionGranted(
                    requestCode, permissions, grantResults
                )
            if (!isReturnBluetoothEnablePermission) {
                // 104 reports that the Bluetooth-enable permission was refused.
                createUtils?.changeBluetoothPermissionState(
                    StateReturnData(
                        104
                    )
                )
                return
            }
            createUtils?.changeBluetoothPermissionState(StateReturnData(106))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results other than RESULT_OK are ignored except for request 396.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                6547 -> {
                    // 6547 and 6548 differ only in the flag passed to replaceStyle.
                    var info = data?.extras?.getSerializable("resultInfo") as ResultInfo?
                    binding?.middle?.replaceStyle(info, true)
                }
                6548 -> {
                    var info = data?.extras?.getSerializable("resultInfo") as ResultInfo?
                    binding?.middle?.replaceStyle(info, false)
                }
                // The request code is passed on as the material type; the same codes select the
                // branch in updateMaterialUI.
                6542, 6543, 6546, 6549 -> {
                    val actorBeans =
                        data?.getSerializableExtra("actorBeans") as List<MaterialActorBean>?
                    addMaterial(requestCode, actorBeans)
                }
                396, 397 -> {
                    val serializable = data?.getSerializableExtra("midi_data")
                    // A RESULT_OK for 396 or 397 must carry "midi_data"; the non-null cast fails
                    // without it.
                    val midiMaterialBean = serializable as MidiMaterialBean
                    val actorBeans = listOf(
                        MaterialActorBean.parseFromMidiBean(
                            midiMaterialBean.name,
                            midiMaterialBean.id,
                            midiMaterialBean.ext
                        )
                    )
                    // The MIDI mode is stored before the material is added.
                    CreativeSprefUtil.putMidiMode(midiMaterialBean.mode)
                    addMaterial(requestCode, actorBeans)
                }
                7777 -> {
                    // A missing extra is sent to the web side as an empty JSON array.
                    val stringArrayExtra = data?.getStringArrayExtra("result_categories")
                        ?: emptyArray<String>()
                    completionHandler?.complete(
                        CreativeGsonUtil.getInstance()
                            .toJsonStr(stringArrayExtra)
                    )
                    // Cleared so a later result cannot complete the same handler twice.
                    completionHandler = null
                    canNotCallStatusChange = true
                }
            }
        } else if (requestCode == 396) {
            if (resultCode == 123) {
                val extra = data?.getIntExtra("mode", 1)
                extra?.let { CreativeSprefUtil.putMidiMode(it) }
            }
            completionHandler?.complete()
            completionHandler = null
        }
    }

    /**
     * @description  素材添加成功处理
     */
    fun updateMaterialUI(
        type: Int,
        actorBeans: List<MaterialActorBean>
    ) {
        // Types with no branch here are ignored.
        when (type) {
            6546 -> {
                binding?.middle?.updateBackgroundStyle(actorBeans)
            }
            6542 -> {
                binding?.middle?.updateActorStyle(actorBeans)
            }
            396 -> {
                // The sounds go to createUtils only when no sound pop has been created; with a pop
                // present, addSounds returns Unit and the elvis branch is skipped.
                selectSoundPop?.addSounds(actorBeans) ?: let {
                    createUtils?.addSounds(actorBeans)
                }
                // Needs a non-empty list; the first bean becomes the MIDI sound whose file is read
                // from "<recordPath>/record/<id>.mid".
                val soundVO = actorBeans[0].convertMidiSound()
                createUtils?.apply {
                    soundVO.midi =
                        CreativeCommonUtil.fileToBase64("$recordPath/record/${soundVO.id}.mid")
                }
                // The handler is cleared after sending the id, so it completes at most once.
                completionHandler?.let {
                    it.complete(soundVO.id)
                    completionHandler = null
                }
            }
            6549 -> {
                selectSoundPop?.addSounds(actorBeans)
            }
            6553 -> {//导入音频
                selectSoundPop?.let {
                    it.addSounds(actorBeans)
                    // The success toast shows only when the sound pop exists.
                    CreativeToastUtil.showDefaultShortToast(
                        context,
                        getString(R.string.creative_nemo_ide_upload_success)
                    )
                }
            }
            6543 -> {
                createUtils?.addActors(actorBeans)
            }
            397 -> {//添加midi音效
                // Only the first bean is used for a MIDI update.
                selectSoundPop?.updateSelectDate(actorBeans[0])
                createUtils?.updateMidi(actorBeans[0])
            }
        }
    }

    override fun showSelectSoundPop(param: String?, handler: CompletionHandler<Any>?) {
        activity?.let { activity ->
            val pop = SelectSoundPop(activity, createUtils, param, handler)
            pop.setDismissListener(PopupWindow.OnDismissListener {
                Log.d("nemo创作", "声音选择完")
                currentViewStateChanged(true)
            })
            // The pop is kept after dismissal, so later imports check isShow rather than null.
            selectSoundPop = pop
            XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom).asCustom(pop)
                .show()
            Log.d("nemo创作", "开始选择声音")
            // The view state is set to false while the pop is open and back to true in its dismiss
            // listener.
            currentViewStateChanged(false)
        }
    }

    /**
     * 导入本地音频到录音目录
     */
    override fun copyAndImportAudio(audioBean: MaterialUploadBean) {

        // Import only runs while the sound pop is showing; every path inside returns, so the tip
        // below shows only when there is no visible pop.
        selectSoundPop?.let {
            if (it.isShow) {
                if (TextUtils.isEmpty(audioBean.audioName)) {
                    CreativeToastUtil.showDefaultShortToast(
                        context,
                        getString(R.string.creative_nemo_ide_import_format_error)
                    )
                    return
                }
                // At most 30 recorded sound names are allowed before an import is refused.
                if (createUtils!!.exitRecordSoundNameArray.size >= 30) {
                    CreativeToastUtil.showDefaultShortToast(
                        context,
                        getString(R.string.creative_nemo_over_max_record)
                    )
                    return
                }
                this.context?.let {
                    AudioUploadHelper.moveFileToPath(
                        audioBean, createUtils!!.recordPath, it,
                        object : AudioUploadHelper.AudioMoveListener {
                            // The material is added under 6553 whatever ret holds.
                            override fun onAudioMove(ret: Boolean) {
                                audioBean.apply {
                                    val actorBean = MaterialActorBean.createUploadBean(
                                        audioName,
                                        uuid,
                                        extName
                                    )

                                    addMaterial(
                                        6553,
                                        listOf(actorBean)
                                    )
                                }
                            }
                        })
                }

                return

            }
        }
        CreativeToastUtil.showDefaultShortToast(
            context,
            getString(R.string.creative_nemo_ide_import_tip)
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onGetImagePathResult(event: CreativeGetImagePathResultEvent?) {
        // Events without a result, result info or work uid are dropped.
        if (event != null && event?.result != null && event?.result?.resultInfo != null && !TextUtils.isEmpty(
                event?.workUid
            )
        ) {
            // Results for another work are ignored; the uid match is case-insensitive.
            if (event.workUid.equals(createUtils!!.workUid, true)) {

                event.result.apply {
                    //只处理角色图片
                    if (type == 1) {
                        val resultInfo = resultInfo
                        val filePath = resultInfo.filePath
                        val replace = filePath.substring(
                            filePath.indexOf("nemo_users_db/") + 14
                        )
                        val subList = listOf(
                            MaterialActorBean().apply {
                                this.name = resultInfo.roleName
                                this.centerPoint = CenterPoint(
                                    resultInfo.centerPointX,
                                    -resultInfo.centerPointY
                                )
                                this.path = replace
                            }
                        )
                        addMaterial(6543, subList)
                    }
                }

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun fullScreenChangeStylePopShow(event: CreateViewLevelVisibleEvent) {
        localCreateViewLevelVisibleChange(event.type, event.childType, event.show)
    }

    override fun getSideBarVm(): SidebarVM? {
        return sidebarVM
    }

    override fun showContentEdit(msg: CreateEditTextMsg?, handler: CompletionHandler<Any>) {
        context?.let { context ->
            XPopup.Builder(context)
                .autoOpenSoftInput(true)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom).asCustom(
                    FullScreenEditPop(
                        context,
                        getWorkUid(),
                        if ("short" == msg?.type) 5 else 6
                    ).setDisplayName(msg?.text).listen(object : FullScreenEditPopCallBack {
                        override fun sendText(content: String) {
                            val map = hashMapOf("text" to content)
                            // The text goes back as {"text": content}; popDismiss does not
                            // complete the handler.
                            handler.complete(map)
                        }

                        override fun popDismiss() {
                        }
                    })
                )
                .show()
        }
    }

    override fun showClearBlock(handler: CompletionHandler<Any>) {
        context?.let { context ->
            var pop = CreateCustomDialogPopOne(context)
                .contentStr(getString(R.string.creative_nemo_clear_all_blocks))
            pop.leftBtnStr(getString(R.string.creative_nemo_cancel))
                .rightBtnStr(getString(R.string.creative_nemo_clear))
                .setLeftClickListener {
                    handler.complete(mapOf<Any, Any>("result" to false))
                    pop.dismiss()
                }.setRightClickListener {
                    handler.complete(mapOf<Any, Any>("result" to true))
                    pop.dismiss()
                }
            // Back presses and outside touches do not close this dialog, so the two buttons are
            // left to answer the handler with false or true.
            XPopup.Builder(context)
                .dismissOnBackPressed(false).dismissOnTouchOutside(false).popupAnimation(
                    PopupAnimation.TranslateAlphaFromBottom
                ).asCustom(pop)
                .show()
        }


    }

    override fun showWebDialog(url: String) {

        context?.let { context ->
            XPopup.Builder(context)
                .dismissOnBackPressed(false).dismissOnTouchOutside(false).popupAnimation(
                    PopupAnimation.TranslateAlphaFromBottom
                ).asCustom(FullScreenBlockHelpPop(context, url))
                .show()
        }

    }

    override fun canCamera(handler: CompletionHandler<Any>?) {
        canCameraCallback?.let {
            // The callback reports whether a call is active, and that result is sent as JSON.
            it { isCalling ->
                handler?.complete(
                    CreativeGsonUtil.getInstance()
                        .toJsonStr(CallConflictCanRecord.getResultFromCalling(isCalling))
                )
            }
        } ?: let {
            // With no callback set, the answer is built as if no call were active.
            val isCanCamera = CallConflictCanRecord.getResultFromCalling(false)
            var toJsonStr = CreativeGsonUtil.getInstance().toJsonStr(isCanCamera)
            Log.d("录音", "给web回调是否摄像中,测试:$toJsonStr")
            handler?.complete(toJsonStr)
        }
    }

    override fun canRecord(handler: CompletionHandler<Any>?) {
        canRecordCallback?.let {
            it { isCalling ->
                handler?.complete(
                    CreativeGsonUtil.getInstance()
                        .toJsonStr(CallConflictCanRecord.getResultFromCalling(isCalling))
                )
            }
        }
            ?: let {
                // Same fallback as canCamera: no callback means the answer is built as if no call
                // were active.
                val isCanCamera = CallConflictCanRecord.getResultFromCalling(false)
                var toJsonStr = CreativeGsonUtil.getInstance().toJsonStr(isCanCamera)
                handler?.complete(toJsonStr)
                Log.d("录音", "给web回调是否录音中,测试:$toJsonStr")
            }
    }


}
