/*
 * Full-screen action menu whose labels, icons and help entry depend on two mode flags: assistor,
 * assist-BCM, or neither. Assistor wins if both flags are set. Every handled tap goes through
 * onClick, which maps the shared assist button to sync-upload, apply or assist-debug on
 * IVCSMenuListener, then dismisses the menu. A shared-preference flag controls a help indicator,
 * which disappears once help is opened.
 */
package com.melberix.creativecenter.vcs.pop

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.melberix.android.sketch.utils.UiUtil

import com.melberix.creativecenter.R
import com.melberix.creativecenter.utils.CreativeSprefUtil
import com.melberix.creativecenter.vcs.listener.IVCSMenuListener
import com.melberix.creativestore.CreativeStoreUtils
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView

@SuppressLint("ViewConstructor")
class VCSMenuPop(val ctx: Context,
                 private val isAssistor: Boolean,
                 private val isAssistBcm: Boolean,
                 val mListener: IVCSMenuListener) : FullScreenPopupView(ctx), View.OnClickListener {
    override fun getImplLayoutId(): Int {
        return if(CreativeStoreUtils.getInstance().ispad){
            R.layout.creative_pop_vcs_menu_pad
        }else{
            R.layout.creative_pop_vcs_menu
        }
    }

    /**
     * Assigned only when neither mode flag is set and the help preference is not yet true. The
     * help buttons, its only readers, are visible only in that same mode, and they touch it only
     * under the same preference check.
     */
    lateinit var helpDot: View
    override fun initPopupContent() {
        super.initPopupContent()
        // Taps on the backdrop dismiss the menu; the empty cv_top listener below swallows taps on
        // the menu card so they do not fall through to this one.
        findViewById<View>(R.id.cv_root).setOnClickListener {
            dismiss()
        }

        //拦截菜单部分的点击
        findViewById<View>(R.id.cv_top).setOnClickListener {
        }

        findViewById<ImageView>(R.id.iv_quit).setOnClickListener(this)
        val tvQuit = findViewById<TextView>(R.id.tv_quit).apply {
            setOnClickListener(this@VCSMenuPop)
        }
        val ivAssist = findViewById<ImageView>(R.id.iv_assist).apply {
            setOnClickListener(this@VCSMenuPop)
        }
        val tvApply = findViewById<TextView>(R.id.tv_assist).apply {
            setOnClickListener(this@VCSMenuPop)
        }
        val tvHelp = findViewById<TextView>(R.id.tv_help).apply {
            setOnClickListener(this@VCSMenuPop)
        }

        val ivHelp = findViewById<ImageView>(R.id.iv_help).apply {
            setOnClickListener(this@VCSMenuPop)
        }

        // Assistor mode takes precedence when both flags are true. onClick checks the flags in the
        // same order, so labels and actions stay in step.
        if(isAssistor){
            tvHelp.visibility = View.GONE
            ivHelp.visibility = View.GONE
            tvQuit.setText(R.string.midi_exit)
            ivAssist.setImageResource(R.drawable.creative_icon_nav_sync)
            tvApply.setText(R.string.creative_sync_upload)
        }else if(isAssistBcm){
            tvQuit.setText(R.string.midi_exit)
            ivAssist.setImageResource(R.drawable.creative_icon_nav_apply)
            tvApply.setText(R.string.creative_apply_bcm)
            tvHelp.visibility = View.GONE
            ivHelp.visibility = View.GONE
        }else{
            tvHelp.visibility = View.VISIBLE
            ivHelp.visibility = View.VISIBLE
        }


        // The indicator shows only in the default mode, and only until help has been opened once.
        // The != true check also treats a null read as not yet shown.
        if(!isAssistor && !isAssistBcm && CreativeSprefUtil.getValue("KEY_HAS_SHOW_BCM_HELP", false) != true){
            helpDot = findViewById<View>(R.id.v_help_indicator).apply {
                visibility = View.VISIBLE
            }
        }
    }

    override fun onClick(v: View?) {
        if(UiUtil.isFastClick()) return//预防快速点击的
        if(v == null) return
        when(v.id){
            R.id.iv_quit, R.id.tv_quit -> {
                mListener.onClickExit()
            }
            R.id.iv_assist, R.id.tv_assist -> {
                if(isAssistor){
                    mListener.onClickSyncUpload()
                }else if(isAssistBcm){
                    mListener.onClickApply()
                }else{
                    mListener.onClickAssistDebug()
                }
            }
            R.id.tv_help, R.id.iv_help -> {
                // Saving the flag here hides the dot at once and keeps it hidden on later menus.
                if(CreativeSprefUtil.getValue("KEY_HAS_SHOW_BCM_HELP", false) != true){
                    CreativeSprefUtil.putValue("KEY_HAS_SHOW_BCM_HELP", true)
                    helpDot.visibility = View.GONE
                }
                mListener.onClickHelp()
            }
        }
        // Runs after every tap that reaches this point, including unmatched ids. The fast-click
        // early return skips it, so the menu stays open in that case.
        dismiss()
    }

    /**
     * post defers the lookup and the visibility change to a later run on the UI thread, so callers
     * need not be on that thread.
     */
    fun showAssistDot(isShow: Boolean){
        post {
            findViewById<View>(R.id.v_assist_indicator).apply {
                visibility = if(isShow)View.VISIBLE else View.GONE
            }
        }
    }


}
