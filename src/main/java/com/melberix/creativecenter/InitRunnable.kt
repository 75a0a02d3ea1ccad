/*
 * First-stage setup of NewBcmFragment, run as a Runnable. It sets the work direction and views,
 * then creates the sidebar, hanshubar and screen-select view models. It starts keyboard height
 * tracking when a provider exists, lays out the fragment and ends by calling delayInit.
 */
package com.melberix.creativecenter

import com.melberix.creativecenter.utils.CreateConfigManager
import com.melberix.creativecenter.vm.HanshubarVM
import com.melberix.creativecenter.vm.ScreenSelectVM
import com.melberix.creativecenter.vm.SidebarVM

class InitRunnable: Runnable {
    var fragment: NewBcmFragment? = null
    constructor(fragment: NewBcmFragment?) {
        this.fragment = fragment
    }

    override fun run() {
        fragment!!.initWorkDirection()
        fragment!!.initView()
        fragment!!.sidebarVM = SidebarVM(fragment!!, CreateConfigManager.getInstance().isPad)
        fragment!!.hanshubarVM = HanshubarVM(fragment!!)
        // The screen-select model receives the middle panel binding and a callback that forwards
        // screen clicks to the fragment.
        fragment!!.screenSelectVM = ScreenSelectVM(CreateConfigManager.getInstance().isPad, fragment!!.binding?.middle, object : ScreenSelectVM.CallBack {
            public override fun clickScreen() {
                fragment!!.clickScreen()
            }
        })
        if (fragment!!.keyboardHeightProvider != null) {
            fragment!!.keyboardHeightProvider!!.start()
        }
        fragment!!.initLayout()
        // Called last, after the view models and layout are in place.
        fragment!!.delayInit()
    }
}
