/*
 * Runs the collaboration screen for a BCM work. It decides what leaving the screen does, syncs an
 * assistor's saved copy to the seek helper, and applies an assist work for the seek helper. Each
 * flow first saves with saveWorkWithoutPop, may upload through CreativeBcmHelper, then calls
 * AssistApiStore through CreativeThreadTransformer and bindRxLifeCycle. Confirmations, progress
 * and errors are shown in XPopup dialogs. The sync flow sets hasEdit and hasSyncUpload, and the
 * exit handler reads them to decide whether to prompt. EventBus events carry a work uid, so each
 * subscribed instance acts only on its own work, and assist copies kept under the "assist_works"
 * custom directory are deleted on discard or destroy.
 */
package com.melberix.creativecenter.vcs

import android.text.TextUtils
import android.view.View
import cn.melberix.android.sketch.utils.LogUtils
import com.melberix.creativecenter.CreativeCenterUtils
import com.melberix.creativecenter.R
import com.melberix.creativecenter.http.CommonSubcriber
import com.melberix.creativecenter.http.CreativeThreadTransformer
import com.melberix.creativecenter.pop.CreateCustomDialogPopOne
import com.melberix.creativecenter.utils.CreativeToastUtil
import com.melberix.creativecenter.utils.bcm.CreativeBcmHelper
import com.melberix.creativecenter.utils.bcm.listener.UploadCallBack
import com.melberix.creativecenter.vcs.api.AssistApiStore
import com.melberix.creativecenter.vcs.events.ApplyAssistorBcmEvent
import com.melberix.creativecenter.vcs.events.ChangeAssistModeEvent
import com.melberix.creativecenter.vcs.events.ReloadBcmEvent
import com.melberix.creativecenter.vcs.listener.IBcmProgressPopListener
import com.melberix.creativecenter.vcs.pop.AssistorSyncCompletedPop
import com.melberix.creativecenter.vcs.pop.BcmProgressPop
import com.melberix.creativecenter.vcs.pop.VCSAssistInfoPop
import com.melberix.creativecenter.vcs.utils.VCSAssistCodeHelper
import com.melberix.creativecenter.vcs.utils.VCSProgressPopManager
import com.melberix.creativestore.bean.WebUserInfo
import com.melberix.creativestore.jsbridge.bean.PluginJsBridgeBaseBean
import com.melberix.creativestore.jsbridge.listener.PluginMsgResultListener
import com.melberix.creativestore.listener.SaveBcmCallBack
import com.melberix.creativestore.utils.CreativeFileUtil
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.enums.PopupAnimation
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Default implementation of the IVCSBcmFragment hooks, filling in exit, help, collaboration info,
 * sync and apply handling.
 */
class DefaultVCSBcmFragment :IVCSBcmFragment() {

    /**
     * Created by the first sync attempt and then kept, so later attempts and retries reset its
     * text and show it again rather than opening a second popup. It stays null if context was null
     * when creation was tried, and the next attempt tries again.
     */
    var mSyncWorkProgressPop: BcmProgressPop? = null

    /**
     * Becomes true only when the syncWork call succeeds. Together with a false hasEdit, it lets
     * handleClickExit finish without asking.
     */
    var hasSyncUpload: Boolean = false
    /**
     * Built on first use, which is the first sync or apply request.
     */
    val mApiStore: AssistApiStore by lazy { AssistApiStore() }

    /**
     * Builds user info from the id and token held by the CreativeCenterUtils singleton; the first
     * and fourth fields are passed as empty strings.
     */
    override fun initUserInfo(): WebUserInfo {
        return WebUserInfo(
            "",
            CreativeCenterUtils.getInstance().userId,
            CreativeCenterUtils.getInstance().userToken,
            ""
        )
    }

    override fun onRecievePluginAsyncMsg(msg: PluginJsBridgeBaseBean, call: PluginMsgResultListener) {

    }

    override fun onRecievePluginSyncMsg(msg: PluginJsBridgeBaseBean) {

    }

    /**
     * handleClickExit returns false only when neither isAssistor() nor isAssistBcm() holds, so
     * only that case finishes here; the other paths finish by themselves or through a dialog
     * button.
     */
    override fun onClickExit() {
        if (!handleClickExit()) {
            this.finish()
        }
    }

    /**
     * 点击退出时需要处理一下
     * return true 进行处理
     * return false 直接退出当前作品
     */
    fun handleClickExit(): Boolean {
        // In the assistor case the screen closes at once only if a sync has succeeded and nothing
        // was edited after it, because a successful sync clears hasEdit. Otherwise a dialog asks
        // whether to discard or to sync.
        if (isAssistor()) {
            if (hasSyncUpload && !hasEdit) {
                //同步过一次作品，并且没有进行后面的编辑操作
                this.finish()
            } else {
                context?.let {

                    val leftBtnStr = it.getString(R.string.creative_vcs_exit_dialog_exit)
                    val rightBtnStr = it.getString(R.string.creative_vcs_exit_dialog_sync)
                    val titleStr = it.getString(R.string.creative_vcs_exit_dialog_title)
                    CreateCustomDialogPopOne(it).apply {
                        leftBtnStr(leftBtnStr)
                        rightBtnStr(rightBtnStr)
                        titleStr(titleStr)
                        contentStr("")
                        setLeftClickListener {
                            dismiss()
                            // Exiting without syncing discards the local assist copies before the
                            // screen finishes.
                            CreativeBcmHelper.deleteCustomBcms("assist_works")
                            this@DefaultVCSBcmFragment.finish()
                        }
                        setRightClickListener {
                            dismiss()
                            // Sync keeps the screen open; the user leaves later from the
                            // completion popup or by pressing exit again.
                            onClickSyncUpload()
                        }
                    }.let { pop ->
                        XPopup.Builder(it).dismissOnTouchOutside(false).dismissOnBackPressed(false)
                            .asCustom(pop)
                            .show()
                    }
                }
            }
        } else if (isAssistBcm()) {
            // When the isAssistBcm work has been edited, the user chooses between discarding and
            // applying. The apply path opens its own confirmation dialog through onClickApply.
            if(hasEdit) {
                context?.let {

                    val leftBtnStr = it.getString(R.string.creative_vcs_save_dialog_exit)
                    val rightBtnStr = it.getString(R.string.creative_vcs_save_dialog_use)
                    val titleStr = it.getString(R.string.creative_vcs_save_dialog_title)
                    CreateCustomDialogPopOne(it).apply {
                        leftBtnStr(leftBtnStr)
                        rightBtnStr(rightBtnStr)
                        titleStr(titleStr)
                        contentStr("")
                        setLeftClickListener {
                            dismiss()
                            CreativeBcmHelper.deleteCustomBcms("assist_works")
                            this@DefaultVCSBcmFragment.finish()
                        }
                        setRightClickListener {
                            dismiss()
                            onClickApply()
                        }
                    }.let { pop ->
                        XPopup.Builder(it).dismissOnTouchOutside(false).dismissOnBackPressed(false)
                            .asCustom(pop)
                            .show()
                    }
                }
            }else{
                // With no edits there is nothing to keep, so the assist copies are deleted and the
                // screen finishes without a prompt.
                CreativeBcmHelper.deleteCustomBcms("assist_works")
                this@DefaultVCSBcmFragment.finish()
            }
            return true
        } else {
            return false
        }
        // The assistor branch always reports the exit as handled, so onClickExit never calls
        // finish a second time after that branch.
        return true
    }

    override fun onClickHelp() {
        showHelp()
    }

    override fun onClickAssistDebug() {
        // Collaboration needs a logged-in user id. Without it a toast is shown and no popup opens.
        if (!CreativeCenterUtils.getInstance().hasSetUserId()) {
            CreativeToastUtil.showDefaultShortToast(context, "需要登录之后，才能使用协作模式")
            return
        }
        // Needs both a context and worksEvent; if either is null nothing is shown. The popup is
        // given the current isOpenAssistMode value.
        context?.let { c ->
            worksEvent?.let { work ->
                VCSAssistInfoPop(c, work, (isOpenAssistMode)).let {  pop ->
                    XPopup.Builder(context).popupAnimation(
                        PopupAnimation.NoAnimation
                    ).dismissOnTouchOutside(false).dismissOnBackPressed(false)
                        .asCustom(pop).show()
                }
            }
        }
    }

    override fun onClickSyncUpload() {
        // The work is saved first, and only a non-empty uuid continues. An empty uuid ends the
        // flow silently, before any progress popup appears.
        saveWorkWithoutPop(false, object : SaveBcmCallBack {
            override fun onSuccess(uuid: String?) {
                if (TextUtils.isEmpty(uuid)) {
                    return
                }
                //获取bcm的数据对象
                val data = if (isAssistBcm()) {
                    CreativeBcmHelper.getCustomBcmByUuid(uuid, "assist_works")
                } else {
                    CreativeBcmHelper.getBcmByUuid(uuid)
                }
                //创建或显示同步进度弹窗
                if (mSyncWorkProgressPop == null) {
                    mSyncWorkProgressPop = context?.let {
                        VCSProgressPopManager.showPop(it,"正在同步作品给求助者","取消",object:IBcmProgressPopListener{
                            // Closing the popup cancels the upload of the data captured when the
                            // popup was created.
                            override fun onClose(btnStr: String) {
                                //取消掉上传bcm作品
                                CreativeBcmHelper.cancelUploadBcm(data)
                            }

                            override fun onClick(pop: BcmProgressPop, btnStr: String) {
                                // The button label selects the action: "取消" cancels the upload and
                                // hides the popup. Any other label, which the failure paths set to
                                // "重试", restarts the whole save, upload and sync sequence.
                                if ("取消" == btnStr) {
                                    //取消掉上传bcm作品
                                    CreativeBcmHelper.cancelUploadBcm(data)
                                    mSyncWorkProgressPop?.dismiss()
                                } else {
                                    onClickSyncUpload()
                                }
                            }
                        })
                    }
                } else {
                    // Resets the label to "取消", so a click during this attempt cancels again
                    // instead of retrying.
                    mSyncWorkProgressPop?.setupTxt("正在同步作品给求助者","取消")
                    mSyncWorkProgressPop?.show()
                }
                //开始上传bcm作品
                CreativeBcmHelper.uploadBcm(
                    false,
                    true,
                    data,
                    false,
                    1,
                    object : UploadCallBack {
                        override fun onSuccess(
                            name: String?,
                            pluginPath: String?,
                            bcmPath: String?
                        ) {
                            // Only a non-empty uploaded path reaches syncWork; the !! below relies
                            // on this check.
                            if (TextUtils.isEmpty(bcmPath)) {
                                return
                            }
                            // Missing seek-helper uid or work id are sent as empty strings.
                            mApiStore.syncWork(worksEvent?.seekHelperUid ?: "", worksEvent?.seekHelperWorkId?: "", bcmPath!!)
                                .compose(CreativeThreadTransformer.create())
                                .compose(bindRxLifeCycle())
                                .subscribe(object : CommonSubcriber<String>() {
                                    override fun onSuccess(result: String?) {
                                        // 同步作品成功
                                        hasSyncUpload = true
                                        // Setting hasSyncUpload and clearing hasEdit together
                                        // makes the next exit close without a prompt, until the
                                        // user edits again.
                                        hasEdit = false
                                        mSyncWorkProgressPop?.dismiss()
                                        context?.let {
                                            XPopup.Builder(it).dismissOnTouchOutside(false)
                                                .dismissOnBackPressed(false)
                                                .popupAnimation(PopupAnimation.NoAnimation)
                                                .asCustom(
                                                    AssistorSyncCompletedPop(it)
                                                ).show()
                                        }
                                    }

                                    override fun onFailure(code: String?, msg: String?) {
                                        // For the two listed codes the progress popup is closed
                                        // and a dialog with a matching message opens: one says the
                                        // seek helper closed collaboration mode, the other says
                                        // the assist works are full. Its right button leaves the
                                        // collaboration by deleting the assist copies and
                                        // finishing; its left button only closes the dialog. Any
                                        // other code leaves the progress popup open with a "重试"
                                        // button, which restarts the sync through onClick.
                                        when (code) {
                                            "40205005" -> {
                                                mSyncWorkProgressPop?.dismiss()
                                                context?.let {
                                                    CreateCustomDialogPopOne(it).apply {
                                                        leftBtnStr("取消")
                                                        rightBtnStr("退出协作")
                                                        titleStr(
                                                            "求助者关闭了协作模式，无法同\n步作品，可以联系求助者"
                                                        )
                                                        contentStr("")
                                                        setLeftClickListener {
                                                            dismiss()
                                                        }
                                                        setRightClickListener {
                                                            dismiss()
                                                            CreativeBcmHelper.deleteCustomBcms(
                                                                "assist_works"
                                                            )
                                                            finish()
                                                        }
                                                    }.let { pop ->
                                                        XPopup.Builder(
                                                            it
                                                        ).dismissOnTouchOutside(false)
                                                            .dismissOnBackPressed(false)
                                                            .asCustom(pop)
                                                            .show()
                                                    }
                                                }
                                            }
                                            "40205001" ->{
                                                mSyncWorkProgressPop?.dismiss()
                                                context?.let {
                                                    CreateCustomDialogPopOne(it).apply {
                                                        leftBtnStr("取消")
                                                        rightBtnStr("退出协作")
                                                        titleStr(
                                                            "协助作品已满，无法同步作品，\n可以联系求助者"
                                                        )
                                                        contentStr("")
                                                        setLeftClickListener {
                                                            dismiss()
                                                        }
                                                        setRightClickListener {
                                                            dismiss()
                                                            CreativeBcmHelper.deleteCustomBcms(
                                                                "assist_works"
                                                            )
                                                            finish()

                                                        }
                                                    }.let { pop ->
                                                        XPopup.Builder(
                                                            it
                                                        ).dismissOnTouchOutside(false)
                                                            .dismissOnBackPressed(false)
                                                            .asCustom(pop)
                                                            .show()
                                                    }
                                                }
                                            }
                                            else -> {
                                                // 同步作品失败
                                                mSyncWorkProgressPop?.setupTxt("同步作品失败","重试")
                                            }
                                        }
                                    }

                                    override fun onNetError(code: String?, msg: String?) {
                                        // Network errors go through the same code switch as server
                                        // failures.
                                        this.onFailure(code,msg)
                                    }
                                })
                        }

                        // Each upload failure callback switches the progress popup to the failure
                        // text and the "重试" button, so the user can restart from the popup.
                        override fun onError(uuid: String?) {
                            // 同步作品失败
                            mSyncWorkProgressPop?.setupTxt("同步作品失败","重试")
                        }

                        override fun onIlleagal() {
                            // 同步作品失败
                            mSyncWorkProgressPop?.setupTxt("同步作品失败","重试")
                        }

                        override fun needUpdate(uuid: String?) {
                            // 同步作品失败
                            mSyncWorkProgressPop?.setupTxt("同步作品失败","重试")
                        }
                    })
            }

            // A save failure shows its message as a toast, and no progress popup is involved.
            override fun onFail(msg: String?) {
                CreativeToastUtil.showDefaultShortToast(this@DefaultVCSBcmFragment.context, msg)
            }
        })

    }

    /**
     *  (协作模式，点击应用这份文件作为协助作品的时候走的流程）
     */
    override fun onClickApply() {
        // Without an origin BCM path there is nothing to apply against, so the click is ignored.
        if (TextUtils.isEmpty(getMOriginBcmPath())) return
        context?.let {
            val leftBtnStr = it.getString(R.string.creative_vcs_apply_dialog_cancel)
            val rightBtnStr = it.getString(R.string.creative_vcs_apply_dialog_confirm)
            val titleStr = it.getString(R.string.creative_vcs_apply_dialog_title)
            CreateCustomDialogPopOne(it).apply {
                leftBtnStr(leftBtnStr)
                rightBtnStr(rightBtnStr)
                titleStr(titleStr)
                contentStr("")
                setLeftClickListener {
                    dismiss()
                }
                setRightClickListener {
                    dismiss()
                    // Stores the seek helper's work id under "origin_bcm_id" in the upload
                    // metadata before the save below, so the saved work carries it.
                    this@DefaultVCSBcmFragment.createUtils?.metaVO?.upload_status?.put(
                        "origin_bcm_id",
                        this@DefaultVCSBcmFragment.worksEvent?.seekHelperWorkId
                    )

                    // The work is saved before applyWork is called, so the server is only told
                    // about the application after a successful local save.
                    saveWorkWithoutPop(false, object : SaveBcmCallBack {
                        override fun onSuccess(bcmUuid: String?) {
                            mApiStore.applyWork(
                                worksEvent?.seekHelperWorkId ?: "",
                                worksEvent?.assistorId ?: ""
                            ).compose(CreativeThreadTransformer.create())
                                .compose(bindRxLifeCycle())
                                .subscribe(object : CommonSubcriber<String>() {
                                    // The work is copied to the seek helper's work uid before the
                                    // reload event is posted. After both events this screen
                                    // finishes.
                                    override fun onSuccess(result: String?) {
                                        //协助作品将本地文件复制为新的
                                        CreativeBcmHelper.copyBcm(
                                            this@DefaultVCSBcmFragment.worksEvent?.toCreateData(),
                                            this@DefaultVCSBcmFragment.worksEvent?.seekHelperWorkUid, ""
                                        )
                                        // Every subscribed fragment receives this event. Only the
                                        // one whose getWorkUid() equals seekHelperWorkUid reloads, as
                                        // onReload checks.
                                        EventBus.getDefault().post(
                                            ReloadBcmEvent(
                                                this@DefaultVCSBcmFragment.worksEvent?.seekHelperWorkUid
                                                    ?: ""
                                            )
                                        )

                                        // Tells subscribers which seek-helper work was applied and
                                        // by which assistor id; missing values are sent as empty
                                        // strings.
                                        EventBus.getDefault().post(
                                            ApplyAssistorBcmEvent(
                                                this@DefaultVCSBcmFragment.worksEvent?.seekHelperWorkUid
                                                    ?: "",
                                                this@DefaultVCSBcmFragment.worksEvent?.assistorId ?: ""
                                            )
                                        )
                                        this@DefaultVCSBcmFragment.finish()
                                    }

                                    override fun onFailure(code: String?, msg: String?) {
                                        // The dialog's context is used for the toast, and the
                                        // message comes from the failure callback.
                                        CreativeToastUtil.showDefaultShortToast(this@apply.context, msg)

                                    }

                                    override fun onNetError(code: String?, msg: String?) {
                                        onFailure(code, msg)
                                    }

                                })
                        }
                        // Falls back to a fixed message when the save gives no message.
                        override fun onFail(msg: String?) {
                            CreativeToastUtil.showDefaultShortToast(
                                this@apply.context,
                                msg ?: "应用协助作品失败"
                            )
                        }
                    })
                }
            }.let { pop ->
                XPopup.Builder(context).dismissOnTouchOutside(false).dismissOnBackPressed(false)
                    .asCustom(pop)
                    .show()
            }
        }

    }


    override fun getLeftTopView(screenWidth: Int, screenHeight: Int): View? {
        return null
    }

    /**
     * Events for other works are ignored. refreshMeta runs before the new open state is stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeAssistMode(event: ChangeAssistModeEvent) {
        if (event.workUid != getWorkUid()) return
        refreshMeta()
        isOpenAssistMode = event.isOpen
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReload(event: ReloadBcmEvent) {
        // Every subscribed instance receives the event, so hashCode is logged to tell instances
        // apart.
        LogUtils.d("Assist--getWorkUid():${getWorkUid()};event:${event.workUid};${hashCode()}")
        if (event.workUid != getWorkUid()) return
        LogUtils.d("Assist--workId:${workId};${hashCode()}")
        // Points the source path at the work path with ".bcm" added, so the reload reads the work
        // file at that path.
        worksEvent?.srcPath = "${getWorkPath()}.bcm"
        reloadBcm(true)
    }

    override fun onDestroy() {
        if (isAssistBcm()) {
            // The assist working directory is removed only for isAssistBcm works, so other works
            // keep their files.
            CreativeFileUtil.deleteDirectory(CreativeBcmHelper.getCustomDirPath("assist_works"))
        }
        // VCSAssistCodeHelper is cancelled before the base class tears down the fragment.
        VCSAssistCodeHelper.cancel()
        super.onDestroy()
    }

}
