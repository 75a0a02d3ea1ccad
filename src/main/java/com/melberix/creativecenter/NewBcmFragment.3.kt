package com.melberix.creativecenter

import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.melberix.creativecenter.callback.CreativeLocalAudioMoveInterface
import com.melberix.creativecenter.callback.KeyboardHeightObserver
import com.melberix.creativecenter.customview.CmScreenSelectView
import com.melberix.creativecenter.customview.CmStageDashboardView
import com.melberix.creativecenter.databinding.CreativeBcmFragmentBinding
import com.melberix.creativecenter.utils.CreateConfigManager
import com.melberix.creativecenter.utils.CreativeScreenUtils
import com.melberix.creativecenter.utils.CreativeStatusBarUtil
import com.melberix.creativecenter.view.LocalBcmView
import com.melberix.creativecenter.view.SideBarInterface
import com.melberix.creativecenter.vm.HanshubarVM
import com.melberix.creativecenter.vm.ScreenSelectVM
import com.melberix.creativecenter.vm.SidebarVM
import com.melberix.creativecenter.vm.StageDashboardItemVM
import com.melberix.creativestore.CreativeStoreConstants
import com.melberix.creativestore.CreativeStoreUtils
import com.melberix.creativestore.bean.WorksEvent
import com.melberix.creativestore.dsbridge.DWebView
import com.melberix.creativestore.presenter.CreateUtils
import com.melberix.creativestore.utils.CreativeThreadPoolUtil
import com.melberix.creativestore.view.NewBcmView

abstract class NewBcmFragment : NewBcmFragmentBiz(), CreativeLocalAudioMoveInterface, NewBcmView, LocalBcmView, SidebarVM.CallBack, KeyboardHeightObserver, HanshubarVM.CallBack {


    lateinit var screenSelectVM: ScreenSelectVM

    var binding: CreativeBcmFragmentBinding? = null

    var stageDashboardView: CmStageDashboardView? = null
    var redo: ImageView? = null
    var blockRedo: ImageView? = null
    var flRevokeRedo: View? = null
    var blockRevoke: ImageView? = null

    var revoke: ImageView? = null

    var worksEvent: WorksEvent? = null
    val stageDashboardItemVM = StageDashboardItemVM()


    var hanshubarVM: HanshubarVM? = null
    var bcmWeb: DWebView? = null
    var sidebarVM: SidebarVM? = null
    var createUtils: CreateUtils? = null
    var sideBarInterface: SideBarInterface? = null
    var webTopToolsView: CmScreenSelectView? = null
    var pageStyle: Int = 2

    private fun initView() {
        // The keyboard guideline sits 120 dp from the end on pad and 86 dp on phones.
        binding?.keyboardGuideline?.setGuidelineEnd(CreativeScreenUtils.dp2px(if (CreateConfigManager.getInstance().isPad) 120f else 86f))
        binding?.creativeLoading?.ivDownloadCloudBack?.setOnClickListener { activity?.finish() }
        val guide = CreativeScreenUtils.dp2px(context, if (CreateConfigManager.getInstance().isPad) 72f else 64f)
        binding?.leftGuideLine?.setGuidelineBegin(guide)
        if (isLandscapeStyle()) {
            // A ViewStub can be inflated only once. Skipping an inflated stub avoids the
            // exception, but then stageDashboardView keeps its earlier value.
            if (binding?.webBottomToolsViewStub?.isInflated != true) {
                stageDashboardView = binding?.webBottomToolsViewStub?.viewStub?.inflate() as CmStageDashboardView?
            }
            if (binding?.webTopToolsViewStub?.isInflated != true) {
                webTopToolsView = binding?.webTopToolsViewStub?.viewStub?.inflate() as CmScreenSelectView?
            }
            // Assigned on every call, so an already-inflated dashboard is rebound to this
            // fragment's item VM.
            stageDashboardView?.stageDashboardItemVM=stageDashboardItemVM
            binding?.rootLayout?.setListener(landscapeStyleDispatchTouchListener)
        } else {
            binding?.rootLayout?.setListener(portraitStyleDispatchTouchListener)
        }

        binding?.clKeyboard?.setOnClickListener { cancelCLKeyboard() }
        // pageStyle 1 uses the view sidebar with no revoke/redo block. Any other value uses the
        // fragment sidebar and the revoke/redo block.
        if (pageStyle == 1) {
            if (binding?.leftViewStub?.isInflated != true) {
                sideBarInterface = binding?.leftViewStub?.viewStub?.inflate() as SideBarInterface?
            }
        } else {
            if (binding?.leftFragmentViewStub?.isInflated != true) {
                sideBarInterface = binding?.leftFragmentViewStub?.viewStub?.inflate() as SideBarInterface?
            }
            if (binding?.flRevokeRedoViewStub?.isInflated != true) {
                flRevokeRedo = binding?.flRevokeRedoViewStub?.viewStub?.inflate()
                // Posted so it runs after layout; before that, right and left are still 0 and no
                // margin would be computed.
                flRevokeRedo?.post {
                    try {
                        val tvAddTole =
                            binding?.middle?.findViewById<View>(R.id.tv_add_role)
                        val flRight = flRevokeRedo?.right ?: 0
                        val guideRight = binding?.leftGuideLine?.left ?: 0
                        // This is how far the revoke/redo block reaches past the add-role label's
                        // left edge, measured from the left guideline. For example, 300 - 72 - 150
                        // = 78 px of overlap.
                        val right = flRight - guideRight - (tvAddTole?.left ?: 0)
                        // A zero or negative value means there is no overlap, so the label keeps
                        // its margin.
                        if (right > 0) {
                            val newWidth = right + CreativeScreenUtils.dp2px(24f)
                            (tvAddTole?.layoutParams as FrameLayout.LayoutParams).marginStart = newWidth
                            // Assigning the params back requests a new layout so the new margin
                            // takes effect.
                            tvAddTole?.layoutParams = tvAddTole?.layoutParams
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            blockRevoke = flRevokeRedo?.findViewById(R.id.block_back)
            blockRedo = flRevokeRedo?.findViewById(R.id.block_restore)
            revoke = flRevokeRedo?.findViewById(R.id.back)
            redo = flRevokeRedo?.findViewById(R.id.restore)
            blockRedo?.setOnClickListener { clickBlcokRestore() }
            blockRevoke?.setOnClickListener { clickBlockRevoke() }
            revoke?.setOnClickListener { clickRevoke() }
            redo?.setOnClickListener { clickRestore() }
        }
        binding?.bluetoothClosePageIv?.setOnClickListener { createUtils?.closeBluetoothConnectionPage() }
    }

    // True unless the touch falls inside the role list (offset by the sidebar width)
    fun defaultDispatchTouchEvent(ev: MotionEvent): Boolean {
        var isOutsideRoles = true
        val view = binding?.middle?.rvRoles
        if (view != null) {
            var sideBarWith = 0
            if (sideBarInterface != null) {
                sideBarWith = sideBarInterface!!.width
            }
            // actionIndex picks the pointer that caused this event, so a second finger going down
            // is tested rather than the first.
            val x = ev.getX(ev.actionIndex)
            val y = ev.getY(ev.actionIndex)
            isOutsideRoles =
                x < view.left + sideBarWith || x > view.right + sideBarWith || y < view.top || y > view.bottom
        }
        return isOutsideRoles
    }

    fun delayInit() {
        if (isPageStyle()) {
            CreativeStatusBarUtil.setStatusBarDark(activity, true, 0)
        }
        // bcmWeb is only set on first inflation. It stays null if the stub is not a DWebView.
        if (binding?.bcmWeb?.isInflated != true) {
            val bcmWebView = binding?.bcmWeb?.viewStub?.inflate()
            bcmWeb = bcmWebView as? DWebView
        }

        binding?.cav?.init()
        binding?.flDebug?.init(worksEvent?.isLandscapeStage ?: false)
        binding?.flDebug?.bindBlurView(binding?.middle, bcmWeb, this)
        sideBarInterface?.setSidebarVM(sidebarVM, workId, showUploadButton())
        sideBarInterface?.setScreenSelect(false)
        webTopToolsView?.screenSelectVm = screenSelectVM
        // On pad the revoke/redo block is hidden, and the left-top view gets a smaller width and a
        // taller height than on phones.
        if (pageStyle == 2) {
            var addTopView: View
            if (CreateConfigManager.getInstance().isPad) {
                flRevokeRedo?.visibility = View.GONE
                addTopView = getLeftTopView(
                    CreativeScreenUtils.dp2px(context, 44f),
                    CreativeScreenUtils.getScreenHeight(context) - CreativeScreenUtils.dp2px(context, 261f)
                )
            } else {
                flRevokeRedo?.visibility = View.VISIBLE
                addTopView = getLeftTopView(
                    CreativeScreenUtils.dp2px(context, 56f),
                    CreativeScreenUtils.getScreenHeight(context) - CreativeScreenUtils.dp2px(context, 222f)
                )
            }

            sideBarInterface?.addLeftTopView(addTopView)
        }
        //运行时 需要监听root的宽度
        binding?.cav?.post(object : Runnable {
            override fun run() {
                var width = 0
                if (binding != null && binding?.rootLayout != null) {
                    width = binding?.rootLayout!!.width
                } else if (sideBarInterface != null) {
                    // Without a root layout this gives zero or a negative width, so the fallback
                    // below always replaces it.
                    width = 0 - sideBarInterface!!.width
                }
                // The fallback is screen width minus a sidebar allowance of 84 dp on pad or 62 dp
                // otherwise. For example, 1080 - 62 dp x 3.0 density = 1080 - 186 = 894 px.
                if (width <= 0) {
                    val lumosPad: Boolean = CreativeStoreUtils.getInstance().ispad
                    var systemWidth = CreativeStoreConstants.SYSTEM_WIDTH
                    // A value of 0 means it was never set, so the real screen width is used.
                    if (systemWidth == 0) {
                        systemWidth = CreativeScreenUtils.getScreenWidth(viewContext)
                    }
                    val distance = CreativeScreenUtils.dp2px(viewContext, if (lumosPad) 84f else 62f)
                    width = systemWidth - distance
                }
                binding?.flBlockActor?.init(width, this@NewBcmFragment)
            }
        })
        binding?.chb?.setSidebarVM(hanshubarVM)
        CreativeThreadPoolUtil.post(object : Runnable {
            override fun run() {
                try {
                    // The try only covers handing the block to the UI thread. Exceptions thrown
                    // inside the block happen later and are not caught here.
                    activity?.runOnUiThread {
                        sidebarVM?.init()
                        sideBarInterface?.setPublishBtnVisibility()
                        // Repeated after sidebarVM.init() so the sidebar gets the initialised
                        // state.
                        sideBarInterface?.setSidebarVM(sidebarVM, workId, showUploadButton())
                        sideBarInterface?.setModifyStageView()
                        if (isDeviceTree == true) {
                            binding?.debugView?.setDeviceTreeInfo(sileoObj?.paresJson())
                        }
                        val isReleaseVersion = AppUtil.isReleaseVersion(activity?.applicationContext)
                        binding?.debugView?.setAppEnvTextVisibility(!isReleaseVersion)
                        if (this@NewBcmFragment is LandscapeNewBcmFragment) {
                            // A first edit hides the portrait switch without reading the cache.
                            if (worksEvent?.isFirstEdit != null && worksEvent?.isFirstEdit == 1) {
                                sideBarInterface?.hiddenPortraitSwitch()
                            } else {
                                CreativeSilenceStageCacheUtils.getCvVisibility(workId, worksEvent?.isLandscapeStage==true)
                                    .observe(this@NewBcmFragment, androidx.lifecycle.Observer {
                                        // The switch is enabled only when the cached value is 0. A
                                        // missing value enables it too.
                                        if (it != null) {
                                            sideBarInterface?.setPortraitSwitch(it == 0)
                                        } else {
                                            sideBarInterface?.setPortraitSwitch(true)
                                        }
                                    })
                            }

                            if (CreateLuncherSurface3DMonitor.intence.get3dmonitor() != null) {
                                binding?.rootLayout?.addView(
                                    CreateLuncherSurface3DMonitor.intence.get3dmonitor()
                                        .widgetView(viewContext)
                                )
                                CreateLuncherSurface3DMonitor.intence.get3dmonitor().logcatCheck(200)
                            }
                        }
                    }
                } catch (e: Exception) {
                    LogPlug.OtherThread.d("#NewBcmFragment", "delayInit()@" + e.toString())
                }
            }
        })
    }



}
