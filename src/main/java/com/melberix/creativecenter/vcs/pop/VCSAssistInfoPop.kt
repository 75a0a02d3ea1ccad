/*
 * Full-screen popup that manages assistance mode for one work. Turning the mode on saves the work
 * through the hosting NewBcmFragment, uploads it, and then asks the server to enable the mode.
 * Turning it off asks for confirmation before calling the server. While the mode is on, the popup
 * lists assistants' works in a grid, where each one can be chosen (opened in an editor activity)
 * or deleted, and the original version can be restored. curAssistMode and mAssistorInfos are the
 * shared state; every callback changes them and then calls setupMode to redraw. The popup
 * registers with EventBus in onCreate and unregisters on detach, and the Rx calls cast ctx to
 * BaseCreativeActivity for lifecycle binding.
 */
package com.melberix.creativecenter.vcs.pop

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.melberix.android.sketch.utils.UiUtil

import com.melberix.creativecenter.NewBcmFragment
import com.melberix.creativecenter.R
import com.melberix.creativecenter.base.BaseCreativeActivity
import com.melberix.creativecenter.customview.CreativeSwitchButton
import com.melberix.creativecenter.http.CommonSubcriber
import com.melberix.creativecenter.http.CreativeThreadTransformer
import com.melberix.creativecenter.pop.CreateCustomDialogPopOne
import com.melberix.creativecenter.utils.CreativeSprefUtil
import com.melberix.creativecenter.utils.CreativeToastUtil
import com.melberix.creativecenter.utils.bcm.CreativeBcmHelper
import com.melberix.creativecenter.utils.bcm.bean.CreativeCreateData
import com.melberix.creativecenter.utils.bcm.listener.BcmDownloadCallBack
import com.melberix.creativecenter.utils.bcm.listener.UploadCallBack
import com.melberix.creativecenter.utils.share.VCSAdapterManager
import com.melberix.creativecenter.vcs.DefaultVCSBcmActivity
import com.melberix.creativecenter.vcs.adapter.VSCAssistInfoAdapter
import com.melberix.creativecenter.vcs.api.AssistApiStore
import com.melberix.creativecenter.vcs.bean.AssistInfosBean
import com.melberix.creativecenter.vcs.bean.AssistantInfoBean
import com.melberix.creativecenter.vcs.bean.RecoverInfoBean
import com.melberix.creativecenter.vcs.events.ApplyAssistorBcmEvent
import com.melberix.creativecenter.vcs.events.AssistorVersionUpdateEvent
import com.melberix.creativecenter.vcs.events.ChangeAssistModeEvent
import com.melberix.creativecenter.vcs.events.ReloadBcmEvent
import com.melberix.creativecenter.vcs.listener.IAssistorInfoListener
import com.melberix.creativecenter.vcs.listener.IBcmProgressPopListener
import com.melberix.creativecenter.vcs.utils.VCSAssistCodeHelper
import com.melberix.creativecenter.vcs.utils.VCSAssistVersionsManager
import com.melberix.creativecenter.vcs.utils.VCSProgressPopManager
import com.melberix.creativestore.CreativeStoreUtils
import com.melberix.creativestore.bean.WorksEvent
import com.melberix.creativestore.listener.SaveBcmCallBack
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.enums.PopupAnimation
import com.lanreza.commonui.xpopup.enums.PopupStatus
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import retrofit2.Response

@SuppressLint("ViewConstructor")
class VCSAssistInfoPop(
    val ctx: Context,
    /**
     * 原作品
     */
    val originBcm: WorksEvent,
    /**
     * 进入弹窗前是否开启了协助模式
     */
    private val isOpenAssistMode: Boolean,

) : FullScreenPopupView(ctx), IAssistorInfoListener {
    /**
     * 当前协助模式（协助模式开关）
     */
    @Volatile
    private var curAssistMode: Boolean = isOpenAssistMode
    /**
     * Backing list shared by reference with the adapter, so every change here must be followed by
     * a notify call on mAdapter.
     */
    private val mAssistorInfos: ArrayList<AssistantInfoBean> = arrayListOf()
    /**
     * Lazy so the adapter is only built when initRecyclerView attaches it, receiving this popup as
     * its choose/delete listener.
     */
    private val mAdapter: VSCAssistInfoAdapter by lazy {
        VSCAssistInfoAdapter(ctx, mAssistorInfos, this)
    }

    private lateinit var csb: CreativeSwitchButton
    private lateinit var clInvite: ConstraintLayout
    private lateinit var clShareDebug: ConstraintLayout
    private lateinit var clRecover: ConstraintLayout
    private lateinit var clEmpty: ConstraintLayout
    private lateinit var rv: RecyclerView
    private lateinit var ivRecover: ImageView
    private lateinit var tvRecover: TextView

    /**
     * Token from the last successful fetch, handed to the share popup and share buttons; it is
     * reset on fetch, when the mode is turned off, and on dismiss.
     */
    private var assistCode: String = ""
    private val mApiStore: AssistApiStore by lazy { AssistApiStore() }
    /**
     * Upload progress popup, reused across retries while non-null and set back to null once it is
     * dismissed.
     */
    private var progressPop: BcmProgressPop? = null
    /**
     * Separate progress popup for restoring the original version, handled the same way as
     * progressPop.
     */
    private var mRecoverProgressPop: BcmProgressPop? = null
    /**
     * Set when the user cancels an upload, so a late upload success does not go on to enable the
     * mode on the server.
     */
    private var isCancelUpload = false

    /**
     * Picks the tablet or phone layout; both must contain every view id looked up in
     * initPopupContent.
     */
    override fun getImplLayoutId() =
        if (CreativeStoreUtils.getInstance().ispad) R.layout.creative_pop_vcs_assist_pad else R.layout.creative_pop_vcs_assist

    /**
     * Example: mode on with three assistants gives 2, mode on with an empty list gives 1, and mode
     * off gives 0 regardless of the list.
     */
    fun fetchShowMode(): Int {
        // 0：关闭 1：开启且没有数据可以显示 2：开启且有数据可以显示
        return if (curAssistMode)
            if (mAssistorInfos.isNotEmpty()) 2 else 1
        else 0
    }

    override fun onCreate() {
        super.onCreate()
        // Needed before any ApplyAssistorBcmEvent can reach onApplyAssistorBcm; it is balanced by
        // the unregister in onDetachedFromWindow.
        EventBus.getDefault().register(this)
    }

    override fun initPopupContent() {
        super.initPopupContent()
        clEmpty = findViewById(R.id.cl_empty)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        clInvite = findViewById(R.id.cl_invite)
        clInvite.setOnClickListener {
            // Debounces repeated taps so stacked share popups are not opened.
            if (UiUtil.isFastClick()) return@setOnClickListener
            // The share popup gets the current assistCode and workId as they are at click time, so
            // it can open with an empty code if no fetch has succeeded yet.
            XPopup.Builder(ctx)
                .popupAnimation(PopupAnimation.NoAnimation)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(
                    ShareAssistCodePop(
                        ctx,
                        originBcm.workId,
                        assistCode,
                        mApiStore
                    )
                ).show()
        }
        clShareDebug = findViewById(R.id.cl_share_debug)

        // Each share row is shown only when VCSAdapterManager allows its channel index, and its
        // click passes that same index to onShareEvent.
        val clKey = findViewById<View>(R.id.cl_key)
        clKey.visibility = if (VCSAdapterManager.needShow(0)) View.VISIBLE else View.GONE
        clKey.setOnClickListener {
            VCSAssistCodeHelper.onShareEvent(assistCode, mApiStore, originBcm.workId, 0)
        }
        val clQq = findViewById<View>(R.id.cl_qq)
        clQq.visibility = if (VCSAdapterManager.needShow(2)) View.VISIBLE else View.GONE
        clQq.setOnClickListener {
            VCSAssistCodeHelper.onShareEvent(assistCode, mApiStore, originBcm.workId, 2)
        }
        val clWx = findViewById<View>(R.id.cl_wx)
        clWx.visibility = if (VCSAdapterManager.needShow(1)) View.VISIBLE else View.GONE
        clWx.setOnClickListener {
            VCSAssistCodeHelper.onShareEvent(assistCode, mApiStore, originBcm.workId, 1)
        }

        clRecover = findViewById(R.id.cl_recover)
        ivRecover = findViewById(R.id.iv_recover)
        tvRecover = findViewById(R.id.tv_recover)
        // Restore requires an item selected in the adapter, then asks for confirmation before
        // performRecover runs.
        clRecover.setOnClickListener {
            if (UiUtil.isFastClick()) return@setOnClickListener
            if (!mAdapter.hasSelected()) {
                return@setOnClickListener
            }
            val dialog = CreateCustomDialogPopOne(ctx)
            dialog.leftBtnStr("取消")
            dialog.rightBtnStr("确定")
            dialog.titleStr("是否取消当前应用的协助作品\n并恢复到最初版本")
            dialog.contentStr("")
            dialog.setLeftClickListener {
                dialog.dismiss()
            }
            dialog.setRightClickListener {
                dialog.dismiss()
                // The confirm dialog is dismissed first so the progress popup from performRecover
                // is not stacked under it.
                performRecover()
            }
            XPopup.Builder(ctx)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(dialog)
                .show()
        }
        csb = findViewById(R.id.csb_assist)
        csb.setOnCheckedChangeListener(object : CreativeSwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(switchButton: CreativeSwitchButton, isChecked: Boolean) {
                // Guard against echoes: setupMode calls csb.setChecked(curAssistMode), and if that
                // fires this listener the values already match, so toggleAssistMode does not run
                // again.
                if (curAssistMode != isChecked) {
                    curAssistMode = isChecked
                    toggleAssistMode()
                }
            }
        })
        // Must run before any fetch or upload callback, because setupMode reads rv through the
        // adapter state.
        initRecyclerView()
        // 首次开启协助模式，显示说明
        if (isOpenAssistMode) {
            // The reminder is shown only when the popup opens with the mode already on and the
            // reminder flag is still false; nothing here sets the flag.
            val mHasShowAssistRemind = CreativeSprefUtil.getValue(
                "KEY_HAS_SHOW_ASSIST_REMIND",
                false
            )
            if (!mHasShowAssistRemind) {
                XPopup.Builder(ctx)
                    .dismissOnTouchOutside(true)
                    .dismissOnBackPressed(true)
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .asCustom(AssistModeRemindPop(ctx)).show()
            }
        }
        // Opening with the mode off enables it right away: the switch is checked and an upload
        // starts with needDismissRoot set, so cancelling that upload closes this whole popup.
        if (!isOpenAssistMode) {
            curAssistMode = true
            csb.setChecked(true)
            performUpload(true)
        } else {
            fetchAssistorInfos()
        }
    }

    /**
     * 拉取接口，显示协助弹窗
     */
    fun fetchAssistorInfos() {
        // No workId means the work was never uploaded, so there is nothing on the server to list.
        if (TextUtils.isEmpty(originBcm.workId)) {
            return
        }
        // The flatMap always passes the response through unchanged; it only lets
        // VCSAssistVersionsManager compare server versions with local ones when the list is
        // non-empty.
        mApiStore.fetchAssistorInfos(originBcm.workId).flatMap(Function<Response<AssistInfosBean>, ObservableSource<Response<AssistInfosBean>>> {
            val data = it.body()
            // 对比本地有没有更新的协助作品
            return@Function if (data != null && !data.assistantInfoList.isNullOrEmpty()) {
                // Runs on the request's thread before CreativeThreadTransformer, and can mark
                // entries in data before onSuccess copies them.
                VCSAssistVersionsManager.zipAssistorAndVersion(data, originBcm.workId)
                Observable.just(it)
            } else {
                Observable.just(it)
            }
        }
        ).compose(CreativeThreadTransformer.create()).compose((ctx as BaseCreativeActivity).bindRxLifeCycle())
            .subscribe(
                object : CommonSubcriber<AssistInfosBean>() {
                    override fun onSuccess(data: AssistInfosBean?) {
                        mAssistorInfos.clear()
                        // Reset even when the body is null, so a stale token is never shared.
                        assistCode = data?.token ?: ""
                        if (data != null && !data.assistantInfoList.isNullOrEmpty()) {
                            // Safe non-null assertion, because the enclosing check already
                            // rejected a null or empty list.
                            mAssistorInfos.addAll(data.assistantInfoList!!)
                            mAdapter.notifyDataSetChanged()
                            // setupMode runs before the event is posted, so the visible state
                            // matches what the listener is told.
                            setupMode()
                            // 告诉句柄，刷新交互区的红点显示
                            EventBus.getDefault().post(
                                AssistorVersionUpdateEvent(
                                    originBcm.workUid,
                                    mAdapter.hasUpdate()
                                )
                            )
                            // Early return skips the shared tail below, which handles the
                            // empty-list case without posting an update event.
                            return
                        }
                        mAdapter.notifyDataSetChanged()
                        setupMode()
                    }

                    // Any failure leaves an empty list, so mode 1 shows while the mode is on.
                    override fun onFailure(code: String?, msg: String?) {
                        // 拉取失败时清空协助者列表
                        mAssistorInfos.clear()
                        mAdapter.notifyDataSetChanged()
                        setupMode()
                    }

                    override fun onNetError(code: String?, msg: String?) {
                        onFailure(code, msg)
                    }

                }
            )
    }

    fun initRecyclerView() {
        rv = findViewById(R.id.rv)
        // Five columns; the decoration below adds equal left and right padding of `space` to every
        // real item.
        rv.layoutManager = GridLayoutManager(ctx, 5)
        rv.adapter = mAdapter
        rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // Example: on a phone, 3dp per side gives 6dp between neighbouring cells; on a pad it
            // is 8dp per side.
            private val space = UiUtil.dp2px(
                ctx,
                if (CreativeStoreUtils.getInstance().ispad) 8f else 3f
            )

            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Views without a bound adapter position, for example during removal animations,
                // get no offset.
                val viewHolder = parent.findContainingViewHolder(view)
                val pos = viewHolder?.adapterPosition ?: -1
                if (pos < 0 || pos >= mAssistorInfos.size) {
                    return
                }
                outRect.set(space, 0, space, 0)
            }
        })
    }


    /**
     * Restores the original work: it asks the server for the original's URL, downloads it, reloads
     * the editor through ReloadBcmEvent, and closes the popup.
     */
    fun performRecover() {
        // An empty workId means nothing was ever uploaded, so the local work is treated as the
        // original.
        if (TextUtils.isEmpty(originBcm.workId)) {
            CreativeToastUtil.showDefaultShortToast(ctx, "已经是最初版本了")
            return
        }
        val data = originBcm.toCreateData()
        // 恢复最初作品进度条
        if (mRecoverProgressPop == null) {
            // The first call creates the popup; its cancel label stops the download, while any
            // other label (the retry text set on failure) resets the text and downloads again.
            mRecoverProgressPop = VCSProgressPopManager.showPop(
                ctx,
                "正在恢复最初作品版本",
                "取消",
                object : IBcmProgressPopListener {
                    override fun onClose(btnStr: String) {
                        CreativeBcmHelper.cancelDownloadBcm(data)
                    }

                    override fun onClick(pop: BcmProgressPop, btnStr: String) {
                        if ("取消" == btnStr) {
                            CreativeBcmHelper.cancelDownloadBcm(data)
                            mRecoverProgressPop?.dismiss()
                            mRecoverProgressPop = null
                        } else {
                            mRecoverProgressPop?.setupTxt("正在恢复最初作品版本", "取消")
                            download(data)
                        }
                    }
                }
            )
        } else {
            // If the existing popup is still on screen, only a new download is started; otherwise
            // it is relabelled and shown again before the download below.
            if (!mRecoverProgressPop!!.isDismiss && mRecoverProgressPop?.popupStatus != PopupStatus.Dismissing) {
                download(data)
                return
            }
            mRecoverProgressPop?.setupTxt("正在恢复最初作品版本", "取消")
            mRecoverProgressPop!!.show()
        }
        // Reached both after creating the popup and after re-showing it, so each path starts
        // exactly one download.
        download(data)
    }

    /**
     * Two steps: the recoverWork call gives the original's URL, then CreativeBcmHelper downloads
     * it into the same CreativeCreateData.
     */
    fun download(data: CreativeCreateData) {
        mApiStore.recoverWork(data.work_id).compose(CreativeThreadTransformer.create())
            .compose((ctx as BaseCreativeActivity).bindRxLifeCycle()).subscribe(
                object : CommonSubcriber<RecoverInfoBean>() {
                    override fun onSuccess(bean: RecoverInfoBean?) {
                        // A null body is treated like a failure, and the popup switches to the
                        // retry label.
                        if (bean == null) {
                            mRecoverProgressPop?.setupTxt("恢复最初作品版本失败", "重试")
                        } else {
                            // The URL must be set on data before the download, since the helper
                            // reads it from there.
                            data.bcm_url = bean.workUrl
                            CreativeBcmHelper.download(true, false, false, "", data, null, object : BcmDownloadCallBack {
                                override fun onSuccess(bcmData: CreativeCreateData?) {
                                    // ReloadBcmEvent is posted before both popups close, so the
                                    // editor for workUid reloads the restored file.
                                    EventBus.getDefault().post(ReloadBcmEvent(originBcm.workUid))
                                    mRecoverProgressPop?.dismiss()
                                    mRecoverProgressPop = null
                                    dismiss()
                                }

                                override fun onError(msg: String?) {
                                    mRecoverProgressPop?.setupTxt("恢复最初作品版本失败", "重试")
                                }
                            })
                        }
                    }

                    // Failures keep the progress popup open with the retry label, so onClick in
                    // performRecover can retry.
                    override fun onFailure(code: String?, msg: String?) {
                        mRecoverProgressPop?.setupTxt("恢复最初作品版本失败", "重试")
                    }

                    override fun onNetError(code: String?, msg: String?) {
                        onFailure(code, msg)
                    }
                }
            )
    }

    /**
     * Uploads saved work; on success the returned uuid becomes the server workId through
     * requestToggleMode(uuid, true).
     */
    fun upload(data: CreativeCreateData) {
        // Cleared on each attempt, so a retry after a cancel can still complete.
        isCancelUpload = false
        CreativeBcmHelper.uploadBcm(data, object : UploadCallBack {
            override fun needUpdate(oldUuid: String?) {}

            // On upload error the mode is reverted to off and the popup offers retry.
            override fun onError(errorMsg: String?) {
                progressPop?.setupTxt("上传失败", "重试")
                curAssistMode = false
                setupMode()
            }

            override fun onIlleagal() {}

            override fun onSuccess(uuid: String?, oldUuid: String?, workUrl: String?) {
                // Cancel only blocks this success path; the cancel handlers already reset the mode
                // and closed the popup.
                if (isCancelUpload) {
                    // 用户主动取消上传，不再请求
                    return
                }
                // An empty uuid leaves the mode unchanged on the server, and the progress popup
                // stays as it is.
                if (!TextUtils.isEmpty(uuid)) {
                    requestToggleMode(uuid!!, true)
                }
            }
        })

    }

    /**
     * Stores workId on originBcm before the request, so later fetches, deletes and choices use the
     * uploaded id.
     */
    fun requestToggleMode(workId: String, isOpen: Boolean) {
        originBcm.workId = workId
        mApiStore.toggleAssistMode(originBcm.workId, isOpen)
            .compose(CreativeThreadTransformer.create()).compose((ctx as BaseCreativeActivity).bindRxLifeCycle()).subscribe(
                object : CommonSubcriber<String>() {
                    // On success the progress popup is closed and curAssistMode is set to isOpen
                    // only now, after the server has confirmed the change.
                    override fun onSuccess(data: String?) {
                        // 切换状态成功，上传弹窗需要隐藏
                        progressPop?.dismiss()
                        progressPop = null
                        // A freshly enabled mode starts with an empty list, so mode 1 shows until
                        // a fetch fills it.
                        if (isOpen) {
                            // 切换成开启协助模式时，显示第一次提示
                            mAssistorInfos.clear()
                            mAdapter.notifyDataSetChanged()
                            if (!CreativeSprefUtil.getValue(
                                    "KEY_HAS_SHOW_ASSIST_REMIND",
                                    false
                                )
                            ) {
                                XPopup.Builder(ctx)
                                    .dismissOnTouchOutside(true)
                                    .dismissOnBackPressed(true)
                                    .popupAnimation(PopupAnimation.NoAnimation)
                                    .asCustom(AssistModeRemindPop(ctx)).show()
                            }
                        } else {
                            // 切换成关闭协助模式时，清除已拉取的邀请码缓存
                            assistCode = ""
                        }
                        // 成功，修改数据
                        curAssistMode = isOpen
                        setupMode()
                    }

                    // On failure the mode goes back to the opposite of the request; the retry
                    // label is only set for enable, since disable has no progress popup.
                    override fun onFailure(code: String?, msg: String?) {
                        if (isOpen) {
                            progressPop?.setupTxt("上传失败", "重试")
                        }
                        curAssistMode = !isOpen
                        setupMode()
                    }

                    override fun onNetError(code: String?, msg: String?) {
                        onFailure(code, msg)
                    }
                }
            )
    }

    /**
     * 切换当前的协助模式
     */
    fun toggleAssistMode() {
        // curAssistMode has already been changed by the switch listener before this runs.
        if (curAssistMode) {
            // 开启协助模式，上传bcm
            performUpload()
        } else {
            // 关闭协助模式，二次提示
            val dialog = CreateCustomDialogPopOne(ctx)
            // The confirm dialog for turning the mode off can be closed only through its buttons.
            dialog.leftBtnStr("取消")
            dialog.rightBtnStr("确定")
            dialog.titleStr("关闭协助模式会删除所有\n协作者的作品")
            dialog.contentStr("")
            dialog.setLeftClickListener {
                dialog.dismiss()
                // Cancelling switches the mode back on locally and redraws, which also re-checks
                // the switch.
                curAssistMode = true
                setupMode()
            }
            dialog.setRightClickListener {
                // With no workId the dialog stays open and nothing is sent.
                if (TextUtils.isEmpty(originBcm.workId)) {
                    return@setRightClickListener
                }
                dialog.dismiss()
                // curAssistMode is already false here; requestToggleMode sets it back to true if
                // the server call fails.
                requestToggleMode(originBcm.workId, false)
            }
            XPopup.Builder(ctx)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(dialog).show()
        }
    }

    /**
     * Saves the current work through every NewBcmFragment found in the host activity, then uploads
     * the saved copy. needDismissRoot closes this popup when the upload is cancelled.
     */
    fun performUpload(needDismissRoot: Boolean = false) {
        // If ctx is not a FragmentActivity or has no NewBcmFragment, nothing is saved or uploaded
        // and the switch stays checked.
        if (ctx is FragmentActivity) {
            val cfl = (ctx as FragmentActivity).supportFragmentManager.fragments
            for (cf in cfl) {
                if (cf is NewBcmFragment) {
                    cf.saveWorkWithoutPop(false, object : SaveBcmCallBack {
                        override fun onSuccess(uuid: String?) {
                            // An empty uuid stops here with no progress popup shown and no change
                            // to the mode.
                            if (TextUtils.isEmpty(uuid)) {
                                return
                            }
                            val data = CreativeBcmHelper.getBcmByUuid(uuid)
                            // 显示上传进度条
                            if (progressPop == null) {
                                // The cancel label cancels the upload and turns the mode off; any
                                // other label (the retry text set by errors) resets the text and
                                // uploads again.
                                progressPop = VCSProgressPopManager.showPop(
                                    ctx,
                                    "作品上传中",
                                    "取消上传",
                                    object : IBcmProgressPopListener {
                                        override fun onClick(pop: BcmProgressPop, btnStr: String) {
                                            if ("取消上传" == btnStr) {
                                                // The flag must be set before cancelUploadBcm, in
                                                // case the helper reports success after the cancel.
                                                isCancelUpload = true
                                                CreativeBcmHelper.cancelUploadBcm(data)
                                                curAssistMode = false
                                                progressPop?.dismiss()
                                                progressPop = null
                                                setupMode()
                                                if (needDismissRoot) {
                                                    dismiss()
                                                }
                                            } else {
                                                progressPop?.setupTxt("作品上传中", "取消上传")
                                                upload(data)
                                            }
                                        }

                                        // Closing the popup always discards it, but the upload is
                                        // cancelled only when the button still shows the cancel
                                        // label, not after a failure.
                                        override fun onClose(btnStr: String) {
                                            progressPop?.dismiss()
                                            progressPop = null
                                            if ("取消上传" == btnStr) {
                                                isCancelUpload = true
                                                CreativeBcmHelper.cancelUploadBcm(data)
                                                curAssistMode = false
                                                setupMode()
                                                if (needDismissRoot) {
                                                    dismiss()
                                                }
                                            }
                                        }
                                    }
                                )
                            } else {
                                // Same reuse rule as in performRecover: if the popup is on screen,
                                // only upload; otherwise re-show it first.
                                if (!progressPop!!.isDismiss && progressPop?.popupStatus != PopupStatus.Dismissing) {
                                    upload(data)
                                    return
                                }
                                progressPop!!.setupTxt("作品上传中", "取消上传")
                                progressPop!!.show()
                            }
                            // The single upload for both the new-popup path and the re-shown path.
                            upload(data)
                        }

                        // A failed save uses the same retry label, and the mode is switched back
                        // off.
                        override fun onFail(errorMsg: String?) {// save fail
                            progressPop?.setupTxt("上传失败", "重试")
                            curAssistMode = false
                            setupMode()
                        }
                    })
                }
            }
        }
    }

    /**
     * 刷新显示状态
     */
    fun setupMode() {
        // Rebuilds the whole visible state from curAssistMode and mAssistorInfos; call it after
        // any change to either.
        val showMode = fetchShowMode()// 0：关闭 1：开启且没有数据可以显示 2：开启且有数据可以显示
        // Mode 0 shows the empty panel, mode 1 the share panel, and mode 2 the invite row and
        // grid; restore is visible in modes 1 and 2.
        clEmpty.visibility = if (showMode == 0) View.VISIBLE else View.GONE
        clInvite.visibility = if (showMode == 2) View.VISIBLE else View.GONE
        clShareDebug.visibility = if (showMode == 1) View.VISIBLE else View.GONE
        clRecover.visibility = if (showMode == 0) View.GONE else View.VISIBLE
        rv.visibility = if (showMode == 2) View.VISIBLE else View.GONE
        // 底部恢复选项
        val checked = mAdapter.hasSelected()
        // The restore icon and text are full white only when an assistant item is selected,
        // matching the guard in the restore click handler.
        ivRecover.setImageResource(if (checked) R.drawable.creative_icon_recover else R.drawable.creative_icon_recover_enable)
        tvRecover.setTextColor(if (checked) Color.WHITE else Color.parseColor("#80ffffff"))
        // Keeps the switch in line with curAssistMode after callbacks change it; the listener's
        // equality check stops this from toggling again.
        csb.setChecked(curAssistMode)
    }

    override fun onDismiss() {
        // The token is cleared so it is not kept after the popup closes.
        assistCode = ""
        // 如果在关闭弹窗是当前模式与进入弹窗时的参数isOpenAssistMode不一样，表示用户修改过协助模式，需要更改协助模式向句柄发送消息
        if (isOpenAssistMode != curAssistMode) {
            // The owner is told only when the final mode differs from the mode on entry, so
            // switching off and back on sends no event.
            EventBus.getDefault().post(ChangeAssistModeEvent(originBcm.workUid, curAssistMode))
        }
        super.onDismiss()
    }

    /**
     * 删除协助作品的回调
     */
    override fun onDelete(pos: Int) {
        // Positions come from the adapter and may be stale, so they are bounds-checked against the
        // list.
        if (pos < 0 || pos >= mAssistorInfos.size) {
            return
        }
        // The item is captured by value here, because the list can change while the delete request
        // runs.
        val assistor = mAssistorInfos[pos]
        mApiStore.deleteAssistor(assistor.id).compose(CreativeThreadTransformer.create()).compose((ctx as BaseCreativeActivity).bindRxLifeCycle())
            .subscribe(object : CommonSubcriber<String>() {
                override fun onSuccess(s: String?) {
                    // The item is found again by id after the response, since fetches or other
                    // deletes may have shifted or cleared the list.
                    val index = mAssistorInfos.indexOfFirst { it.id == assistor.id }
                    if (index >= 0) {
                        mAssistorInfos.removeAt(index)
                    }
                    // 删掉缓存中的对应版本号
                    VCSAssistVersionsManager.removeLocalVersion(originBcm.workId, assistor.id)
                    // Removal is animated only when the item was still present; the local version
                    // cache is cleared either way.
                    if (index >= 0) {
                        mAdapter.notifyItemRemoved(index)
                    }
                    // Deleting the last item moves the view from mode 2 to mode 1.
                    setupMode()
                    // 刷新协助更新红点
                    EventBus.getDefault().post(AssistorVersionUpdateEvent(originBcm.workUid, mAdapter.hasUpdate()))
                }

                override fun onFailure(code: String?, msg: String?) {
                    CreativeToastUtil.showDefaultShortToast(ctx, msg)
                }

                override fun onNetError(code: String?, msg: String?) {
                    onFailure(code, msg)
                }
            })
    }

    /**
     * 应用协助作品后的回调，同步选中状态并关闭弹窗
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onApplyAssistorBcm(event: ApplyAssistorBcmEvent) {
        // Events for other works are ignored, since several editors may post on the same bus.
        if (event.workUid != originBcm.workUid) {
            return
        }
        // Exactly one item, the one whose id matches assistorId, ends up selected; if none match,
        // every item is cleared.
        for (assistant in mAssistorInfos) {
            assistant.isSelected = assistant.id == event.assistorId
        }
        mAdapter.notifyDataSetChanged()
        // Closing the popup here also runs onDismiss, which may post ChangeAssistModeEvent.
        dismiss()
    }

    /**
     * 选中某一个协助作品
     */
    override fun onChoose(pos: Int) {
        // Choosing needs a valid position and a server workId, because the version is saved under
        // that id.
        if (pos < 0 || pos >= mAssistorInfos.size) {
            return
        }
        if (TextUtils.isEmpty(originBcm.workId)) {
            return
        }
        // 保存选中的协助作品版本
        VCSAssistVersionsManager.saveChoseWorkVersion(originBcm.workId, pos, mAssistorInfos)
        // Choosing an item clears its update mark, and the red-dot event below is recomputed from
        // the adapter.
        mAssistorInfos[pos].hasUpdate = false
        mAdapter.notifyItemChanged(pos)
        // 更新红点指示
        EventBus.getDefault().post(AssistorVersionUpdateEvent(originBcm.workUid, mAdapter.hasUpdate()))
        // The original file's path is passed to the editor activity along with the assistant's
        // work.
        val mExtFilePath: String? // 原始bcm文件存储来源的文件地址
        val bcm = WorksEvent()
        bcm.name = originBcm.name
        bcm.bcmUrl = mAssistorInfos[pos].workUrl
        // The assistant's work is downloaded into a new directory under assist_works, leaving the
        // original's files untouched.
        bcm.desDirPath = CreativeBcmHelper.createNewPath("assist_works")
        // 传递关联原作品参数
        bcm.seekHelperWorkId = originBcm.workId
        // The seekHelper and assistor ids link the opened copy to the original work and to this
        // assistant.
        bcm.seekHelperWorkUid = originBcm.workUid
        bcm.assistorId = mAssistorInfos[pos].id
        // Example: with srcPath empty and desDirPath "/x/work", the path passed on is
        // "/x/work.bcm".
        if (TextUtils.isEmpty(originBcm.srcPath)) {
            mExtFilePath = originBcm.desDirPath + ".bcm"
        } else {
            mExtFilePath = originBcm.srcPath
        }
        // The `?: ""` never applies, since both branches above assign a non-null String.
        val intent = DefaultVCSBcmActivity.getCallIntent(ctx, bcm, false, true, mExtFilePath ?: "")
        ctx.startActivity(intent)
    }

    override fun onDetachedFromWindow() {
        // Unregistered on detach, not in onDismiss, so events can still arrive while the dismiss
        // animation runs.
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }
}
