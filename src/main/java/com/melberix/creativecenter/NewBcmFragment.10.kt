package com.melberix.creativecenter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Log
import cn.melberix.android.sketch.utils.UiUtil
import com.melberix.creativecenter.callback.CreativeLocalAudioMoveInterface
import com.melberix.creativecenter.callback.KeyboardHeightObserver
import com.melberix.creativecenter.databinding.CreativeBcmFragmentBinding
import com.melberix.creativecenter.event.GetRuntimeListMsgEvent
import com.melberix.creativecenter.event.GetRuntimeVaribleMsgEvent
import com.melberix.creativecenter.pop.FullScreenBlockHelpPop
import com.melberix.creativecenter.pop.FullScreenEditPop
import com.melberix.creativecenter.pop.FullScreenHelperCenter
import com.melberix.creativecenter.synergic.SynergicHelper
import com.melberix.creativecenter.utils.CreativeHandlerUtil
import com.melberix.creativecenter.utils.CreativeSprefUtil
import com.melberix.creativecenter.utils.CreativeToastUtil
import com.melberix.creativecenter.view.LocalBcmView
import com.melberix.creativecenter.view.SideBarInterface
import com.melberix.creativecenter.vm.HanshubarVM
import com.melberix.creativecenter.vm.SidebarVM
import com.melberix.creativestore.bean.AddVariableMsg
import com.melberix.creativestore.bean.GetRuntimeListMsg
import com.melberix.creativestore.bean.GetRuntimeVaribleMsg
import com.melberix.creativestore.bean.RenameVariableMsg
import com.melberix.creativestore.bean.WorksEvent
import com.melberix.creativestore.dsbridge.CompletionHandler
import com.melberix.creativestore.listener.SaveBcmCallBack
import com.melberix.creativestore.presenter.CreateUtils
import com.melberix.creativestore.view.NewBcmView
import com.melberix.midi.CMMidiHelper
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.enums.PopupAnimation
import org.greenrobot.eventbus.EventBus

abstract class NewBcmFragment: NewBcmFragmentBiz(), CreativeLocalAudioMoveInterface, NewBcmView, LocalBcmView, SidebarVM.CallBack,
    KeyboardHeightObserver, HanshubarVM.CallBack {
    open var mHelper: SynergicHelper? = null
    private var handler: CreativeHandlerUtil<*>? = null
    private var fullScreenHelperCenter: FullScreenHelperCenter? = null
    private var completionHandler: CompletionHandler<String?>? = null
    var createUtils: CreateUtils? = null
    open var binding: CreativeBcmFragmentBinding? = null
    open var currentStatus = 0
    private var isOtherClicking = false
    private var sideBarInterface: SideBarInterface? = null
    private var sidebarVM: SidebarVM? = null
    private var hanshubarVM: HanshubarVM? = null

    fun saveWork(isAutoRecover: Boolean, back: SaveBcmCallBack?) {
        // The pop is posted to the UI thread and the save starts at once, so it can begin before
        // the pop is visible. With no activity the save still runs without a pop. With createUtils
        // null nothing is saved and back is never called.
        activity?.runOnUiThread { showSavingPop() }
        createUtils?.saveBcm(isAutoRecover, back)
    }

    fun saveWorkWithoutPop(isAutoRecover: Boolean, back: SaveBcmCallBack?) {
        // Throws if createUtils is null, unlike saveWork, which then does nothing.
        createUtils!!.saveBcm(isAutoRecover, back)
    }
    open fun getWorkPath(): String? {
        return createUtils?.workPath
    }
    open fun changeBcm(worksEvent: WorksEvent) {
        createUtils?.changeBcm(worksEvent)
    }
    open fun reloadBcm(isAutoRecover: Boolean) {

        // true takes the synergic reload path; false reloads the work normally.
        if (isAutoRecover) {
            createUtils?.reloadBcmBySynergic()
        } else {
            createUtils?.reloadBcm()
        }
    }
    open fun reloadBcm(){
        reloadBcm(false)
    }
    open fun refresh() {
        // Bluetooth devices are disconnected before switching to status 0 and reloading, so no
        // device stays tied to the workspace being replaced.
        createUtils?.disconnectAllBluetoothDevices()
        changeStatus(0)
        loadWorkspace()
        createUtils?.reloadSavePathBcm()

    }


    override fun onBeforeReloadBcm() {
        // Runs before each reload so the middle view is bound to the current createUtils, helper
        // and cover before the new work arrives.
        binding?.middle?.init(createUtils, mHelper, this@NewBcmFragment, binding?.flCover)
    }

    open fun showHelp() {
        // Throws if sidebarVM is null. Status 0 logs a stage event, status 1 a block event, and
        // any other status logs nothing.
        if (sidebarVM!!.currentStatus.get() == 0) {
            CreativeCenterUtils.getInstance().sendEventLog("舞台编辑-横屏", "舞台-帮助", null)
        } else if (sidebarVM!!.currentStatus.get() == 1) {
            CreativeCenterUtils.getInstance().sendEventLog("积木编辑", "积木-帮助", null)
        }
        if (context != null) {
            // The help center gets true only when the status is 0; every other status opens it in
            // its non-stage form.
            fullScreenHelperCenter = FullScreenHelperCenter(
                context!!,
                sidebarVM!!.currentStatus.get() == 0
            )
            XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                .asCustom(fullScreenHelperCenter)
                .show()
        }
    }


    open fun changeStatus(status: Int) {
        sidebarVM?.changeStatus(status)
        sideBarInterface?.changeSWStatus(status)


    }


    open fun refreshMeta() {
        createUtils?.refreshMetadata()
    }

    open fun setCompletionHandler(completionHandler: CompletionHandler<Any>?) {
        // Generic types are erased at runtime, so this cast never fails here. The stored handler
        // is typed for String? results.
        this.completionHandler = completionHandler as CompletionHandler<String?>
    }

    override fun getRunTimeListMsg(msg: GetRuntimeListMsg?) {
        EventBus.getDefault().post(GetRuntimeListMsgEvent(workUid, msg))
    }

    override fun getRuntimeVariableMsg(msg: GetRuntimeVaribleMsg?) {
        EventBus.getDefault().post(GetRuntimeVaribleMsgEvent(workUid, msg))
    }

    override fun showBlockHelper(url: String?) {
        if (context != null) {
            XPopup.Builder(context).dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                .asCustom(FullScreenBlockHelpPop(context!!, url)).show()
        }
    }

    override fun showToast(text: String?, position: String?) {
        // Any other position, including null, falls back to the default toast.
        when (position) {
            "top" -> {
                CreativeToastUtil.showTopCenterShortToast(context, text)
            }
            "center" -> {
                CreativeToastUtil.showCenterShortToast(context, text)
            }
            else -> {
                CreativeToastUtil.showDefaultShortToast(context, text)
            }
        }
    }

    override fun addMidi(roleID: String?, roleName: String?, roleStyleUrl: String?, completionHandler: CompletionHandler<Any>?) {

        // With an activity present, any null role argument throws before the editor starts.
        // Without an activity no editor opens, but the handler is still stored.
        if (activity != null) {
            CMMidiHelper.startCreateEditor(
                activity!!, roleName!!, roleStyleUrl!!,
                CreativeSprefUtil.getMidiMode(), roleID!!
            )
        }
        setCompletionHandler(completionHandler)
    }

    open fun changeToBlock() {
        // This compares against this fragment's currentStatus, not sidebarVM's, so both are
        // skipped when that field already reads 1.
        if (currentStatus != 1) {
            sidebarVM?.changeStatus(1)
            sideBarInterface?.changeSWStatus(1)

        }
    }

    open fun changeToVideo() {

        if (currentStatus != 2) {
            sidebarVM?.changeStatus(2)
            sideBarInterface?.changeSWStatus(2)
        }
    }

    fun doOtherClick() {
        isOtherClicking = true
        // The flag clears 1000 ms after each call. Every call posts its own reset, so an earlier
        // reset can clear it during a later window. With handler null it stays true.
        handler?.postDelayed({ isOtherClicking = false }, 1000L)
    }

    override fun hideBlockActor() {
        Log.d("nemo创作", "隐藏blockActor")
        sideBarInterface?.hideSlectcor()
        binding?.flBlockActor?.hide()
        currentViewStateChanged(true)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun updateUserList() {

        // Editing is switched off on the old actor before the reference is dropped; after nulling
        // it could no longer be reached.
        binding?.middle?.adapter?.lastActor?.editStatus = false
        binding?.middle?.adapter?.lastActor = null
        binding?.middle?.adapter?.notifyDataSetChanged()
        binding?.flBlockActor?.actorAdapter?.isInit = true
        binding?.flBlockActor?.actorAdapter?.notifyDataSetChanged()
    }


    override fun addVarible(msg: AddVariableMsg, completionHandler: CompletionHandler<Any>) {
        // A repeat call within 1000 ms returns without showing a pop and without completing this
        // handler.
        if (UiUtil.isFastClick(1000L)) {
            return
        }
        if (context != null) {
            XPopup.Builder(context).autoOpenSoftInput(true)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom).asCustom(
                    FullScreenEditPop(context!!,workUid, 1).setCurActorUrl(createUtils?.getStyleUrl(createUtils?.currentActor?.current_style_id)).setPools(msg.global,msg.entity)
                        .listen(object : FullScreenEditPop.InputStatusListener {

                            override fun onCancel() {
                                completionHandler.complete()
                            }

                            override fun onDoneVariable(name: String, scope: Boolean) {
                                // An empty name completes with no value, so the caller is answered
                                // without adding a variable.
                                if (TextUtils.isEmpty(name)) {
                                    completionHandler.complete()
                                } else {
                                    // The "any" kind is used here; addList passes "list" and
                                    // addCloudVarible passes "cloud".
                                    createUtils?.addVariable("any", name, scope, completionHandler)

                                }
                            }

                            override fun onDone(tagName: String) {
                            }

                        })
                ).show()
        }
    }

    override fun addList(msg: AddVariableMsg, completionHandler: CompletionHandler<Any>) {
        if (UiUtil.isFastClick(1000L)) {
            return
        }
        if (context != null) {
            XPopup.Builder(context).autoOpenSoftInput(true)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom).asCustom(
                    FullScreenEditPop(context!!,workUid, 2).setCurActorUrl(createUtils?.getStyleUrl(createUtils?.currentActor?.current_style_id)).setPools(msg.global,msg.entity)
                        .listen(object : FullScreenEditPop.InputStatusListener {

                            override fun onCancel() {
                                completionHandler.complete()
                            }

                            override fun onDoneVariable(name: String, scope: Boolean) {
                                if (TextUtils.isEmpty(name)) {
                                    completionHandler.complete()
                                } else {
                                    createUtils?.addVariable("list", name, scope, completionHandler)

                                }
                            }

                            override fun onDone(tagName: String) {
                            }

                        })
                ).show()
        }
    }


    override fun renameVariable(msg: RenameVariableMsg, completionHandler: CompletionHandler<Any>) {
        if (UiUtil.isFastClick(1000L)) {
            return
        }
        // 3 is used for every type not listed below; "list", "cloud", "edit_procedure_name" and
        // "edit_procedure_param" map to 8, 9, 10 and 11.
        var mode = 3
        if (msg.type == "list") {
            mode = 8
        } else if (msg.type == "cloud") {
            mode = 9
        } else if (msg.type == "edit_procedure_name") {
            mode = 10
        }else if (msg.type == "edit_procedure_param") {
            mode = 11
        }
        if (context != null) {
            XPopup.Builder(context).autoOpenSoftInput(true)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom).asCustom(
                    FullScreenEditPop(context!!, workUid,mode).setPools(msg.pool,null).setDisplayName(msg.name)
                        .listen(object : FullScreenEditPop.InputStatusListener {

                            override fun onCancel() {
                                completionHandler.complete()
                            }

                            // Rename results come through onDone, so this callback has no effect
                            // in this pop.
                            override fun onDoneVariable(name: String, scope: Boolean) {
                            }

                            override fun onDone(tagName: String) {
                                // The handler receives the entered tagName; a cancel completes
                                // with no value.
                                completionHandler.complete(tagName)
                            }

                        })
                ).show()
        }
    }

    override fun addCloudVarible(msg: AddVariableMsg, completionHandler: CompletionHandler<Any>) {
        if (UiUtil.isFastClick(1000L)) {
            return
        }
        if (context != null) {
            XPopup.Builder(context).autoOpenSoftInput(true)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom).asCustom(
                    FullScreenEditPop(context!!,workUid, 7).setCloudInfo(msg.cloud_info).setPools(msg.global,msg.entity)
                        .listen(object : FullScreenEditPop.InputStatusListener {

                            override fun onCancel() {
                                completionHandler.complete()
                            }

                            override fun onDoneVariable(name: String, scope: Boolean) {
                                if (TextUtils.isEmpty(name)) {
                                    completionHandler.complete()
                                } else {
                                    createUtils?.addVariable("cloud", name, scope, completionHandler)

                                }
                            }

                            override fun onDone(tagName: String) {
                            }

                        })
                ).show()
        }
    }
    //开始编辑函数 , 切 函数 编辑模式
    override fun startEditProcedure() {
        // The edit flag is set before currentViewStateChanged(false), the reverse of
        // hideBlockActor, which passes true.
        hanshubarVM?.isEditHanshuModel?.set(true)
        Log.d("nemo创作", "开启函数编辑,不显示学伴猫")
        currentViewStateChanged(false)
    }

}
