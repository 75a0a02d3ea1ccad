/*
 * Second-stage setup of NewBcmFragment, run as a Runnable. It asks the fragment to initialize its
 * create utilities, and the rest of the work happens in the download listener's onCompleted
 * callback. That callback starts the load timeout and configures the side bar and landscape screen
 * views. It then initializes the web view, loads the workspace and the bcm data, and finally wires
 * the current-actor button to open a CurrentActorsPop. Every step goes through the constructor's
 * fragment reference, so that reference must be non-null when run executes.
 */
package com.melberix.creativecenter

import com.melberix.creativecenter.pop.CurrentActorsPop
import com.melberix.creativecenter.utils.CreativeScreenUtils
import com.melberix.creativecenter.utils.WebUtil
import com.melberix.creativestore.listener.BaseCloudDownloadListener
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.enums.PopupAnimation
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class DelayInitRunnable : Runnable {
    var fragment: NewBcmFragment? = null
    constructor(fragment: NewBcmFragment?) {
        this.fragment = fragment
    }

    override fun run() {
        fragment!!.initCreateUtils(object : BaseCloudDownloadListener {
            override fun onCompleted() {
                // Stops all later setup if the host activity is already finishing or destroyed. A
                // null activity does not stop it.
                if (fragment!!.activity != null && (fragment!!.activity!!.isFinishing || fragment!!.activity!!.isDestroyed)) {
                    return
                }

                fragment!!.startLoadTimeout(fragment!!.getLoadTimeoutMills())
                if (fragment!!.hasVideo()) {
                    fragment!!.sideBarInterface?.hasVideo()
                }

                // Landscape stages switch the side bar and top tools to landscape and hand the top
                // tool bar's screen list, delete icon and layout to the middle panel.
                if (fragment!!.worksEvent != null && fragment!!.worksEvent!!.isLandscapeStage) {
                    fragment!!.sideBarInterface?.setLandscapeMode()
                    fragment!!.webTopToolsView?.setScreenSelect(false)
                    fragment!!.binding?.middle?.initScreenSelectViews(
                        fragment!!.webTopToolsView?.binding?.rvScreens,
                        fragment!!.webTopToolsView?.binding?.ivDelScreen,
                        fragment!!.webTopToolsView?.binding?.flScreenLayout
                    )
                }

                fragment!!.changeLayout()

                WebUtil.initBcmWeb(fragment!!.activity, fragment!!.bcmWeb)

                fragment!!.loadWorkspace()

                // loadBcm needs both createUtils and its bcmVO. If either is missing, the load is
                // reported as an error and the actor button gets no click handler.
                if (fragment!!.createUtils == null || fragment!!.createUtils!!.bcmVO == null) {
                    fragment!!.onLoadBcmError(RuntimeException("The instance of BcmVO in DataStore is null."))
                    return
                }

                fragment!!.binding?.middle?.init(
                    fragment!!.createUtils,
                    fragment!!.mHelper,
                    fragment,
                    fragment!!.binding?.flCover
                )
                fragment!!.createUtils?.loadBcm(false)

                fragment!!.actorScrollTo(0)
                fragment!!.binding?.llCurrentActor?.setOnClickListener { v ->
                    CreativeCenterUtils.getInstance().sendEventLog("舞台编辑-全屏","舞台全屏-切换角色", null)
                    // Vertical space the popup may use from the button's top. Landscape uses the
                    // landscape screen height minus the button top minus the bottom padding.
                    // Otherwise it uses the gap to the cfbv root, e.g. root top 800 and button top
                    // 300 give 500. Without cfbv it is minus the top minus 6 dp.
                    var height: Int
                    if (fragment!!.worksEvent != null && fragment!!.worksEvent!!.isLandscapeStage) {
                        height = (fragment!!.getLandScreenHeight() - v.getTop()) - fragment!!.fullScreenWebViewContentPadding.bottom
                    } else {
                        val cfbvRoot = fragment!!.binding?.cfbv?.root
                        if (cfbvRoot != null) {
                            height = cfbvRoot.getTop() - v.getTop()
                        } else {
                            height = (0 - v.getTop()) - CreativeScreenUtils.dp2px(
                                fragment!!.context,
                                6f
                            )
                        }
                    }
                    val builder = XPopup.Builder(fragment!!.context)
                    // No popup is created when the fragment has no context
                    val popupView = fragment!!.context?.let {
                        CurrentActorsPop(
                            it,
                            v.width,
                            height,
                            fragment!!.createUtils,
                            fragment,
                            fragment!!.binding?.llCurrentActor
                        )
                    }
                    // The popup is placed at the button's left and top with no shadow or
                    // animation. Outside touches and back presses do not dismiss it.
                    builder.hasShadowBg(false).offsetY(v.getTop()).offsetX(v.getLeft())
                        .dismissOnTouchOutside(false).dismissOnBackPressed(false)
                        .popupAnimation(PopupAnimation.NoAnimation)
                        .asCustom(popupView).show()
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            }
        })
    }
}
