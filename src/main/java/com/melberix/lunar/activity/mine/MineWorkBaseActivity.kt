/*
 * Shows the user's creation records as six swipeable tabs, each holding a homework or creation
 * fragment, with a cloud shortcut in the title bar. launch picks the pad or phone subclass and
 * stores the entry time and an optional deep-link uri. initData then builds the pager, tabs and
 * listeners only when an account token exists, and later selects the tab named by the uri's type
 * parameter. onPause reports the time spent since launch.
 */
package com.melberix.lunar.activity.mine

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.melberix.lunar.R
import com.melberix.lunar.activity.BaseActivity2
import com.melberix.lunar.activity.CloudActivity
import com.melberix.lunar.activity.CloudPadActivity
import com.melberix.lunar.activity.mine.enums.MineWorkTabEnum
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.coursemodule.utils.CMToolsHelper
import com.melberix.lunar.fragment.CppHomeworkFragment
import com.melberix.lunar.fragment.CreateFragment
import com.melberix.lunar.fragment.KNHomeworkFragment
import com.melberix.lunar.fragment.KNNoCharacterHomeworkFragment
import com.melberix.lunar.fragment.KidsHomeworkFragment
import com.melberix.lunar.fragment.PythonHomeworkFragment
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.PadUtil
import com.melberix.utils.util.isPadDevice
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.prinetia.xzz.utils.Utils

/**
 * 创作记录
 */
abstract class MineWorkBaseActivity : BaseActivity2() {

    companion object {
        /**
         * Both branches pass the same extras and differ only in the target class, so any new extra
         * must be added to both.
         */
        fun launch(ctx: Context, uri: Uri?) {
            if (PadUtil.isPad(ctx)) ctx.startActivity(Intent(ctx, MineWorkPadActivity::class.java)
                .apply {
                    putExtra("enterTime", SystemClock.elapsedRealtime())
                    putExtra("extra_uri", uri)
                }) else ctx.startActivity(Intent(ctx, MineWorkActivity::class.java).apply {
                putExtra("enterTime", SystemClock.elapsedRealtime())
                putExtra("extra_uri", uri)
            })
        }
    }

    private var uri: Uri? = null

    val smTitle: View by lazy { findViewById(R.id.smTitle) }
    val tabLayout: SlidingTabLayout by lazy { findViewById(com.melberix.live.R.id.tab_layout) }

    val viewPager: ViewPager by lazy { findViewById(R.id.viewPager) }
    /**
     * Filled once in initView. Its order defines the pager positions, and mTitles is read at the
     * same positions, so the two must keep the same length and order.
     */
    private val mFragments = ArrayList<Fragment>()

    private var createFragment: CreateFragment? = null

    private val pythonHomeworkFragment = PythonHomeworkFragment()
    private val cppHomeworkFragment = CppHomeworkFragment()
    private val kidsHomeworkFragment = KidsHomeworkFragment()
    private val knHomeworkFragment = KNHomeworkFragment()
    private val knNoCharacterHomeFragment = KNNoCharacterHomeworkFragment()

    /**
     * Tab titles are read from the application's string resources by numeric id when the activity
     * is constructed.
     */
    private val mTitles = arrayOf(
        Utils.getApp().getString(2131887839),
        Utils.getApp().getString(2131887840),
        Utils.getApp().getString(2131887842),
        Utils.getApp().getString(2131887837),
        Utils.getApp().getString(2131887841),
        Utils.getApp().getString(2131887838)
    )
    private var currentItem = mTitles.size

    override fun initData() {
        uri = intent.getParcelableExtra("extra_uri")

        // Without an account token no adapter, tabs or listeners are set up.
        if (MelbeRixHelper.getAccountToken() != null) {
            initView()
            initListener()
        }
        // The tab switch runs 800 ms after initData, giving the pager time to attach its pages. A
        // uri without a type parameter leaves the first tab shown.
        viewPager.postDelayed({
            uri?.getQueryParameter("type")?.let {
                viewPager.setCurrentItem(convertTabSelectIndex(it), true)
            }
        }, 800)
    }

    /**
     * Maps the uri type value to a pager position, and any unknown value gives 0. The enum indexes
     * are used directly as positions, so they must match the order fragments are added in
     * initView; for example, if python should open the third page, MineWorkTabEnum.Python.index
     * must be 2.
     */
    fun convertTabSelectIndex(tab: String): Int {
        return when (tab) {
            "kittenN" -> {
                MineWorkTabEnum.KittenN.index
            }
            "kittenN无字版" -> {
                MineWorkTabEnum.KittenNNoCharacter.index
            }
            "nemo" -> {
                MineWorkTabEnum.Nemo.index
            }
            "cpp" -> {
                MineWorkTabEnum.Cpp.index
            }
            "python" -> {
                MineWorkTabEnum.Python.index
            }
            "kids" -> {
                MineWorkTabEnum.Kids.index
            }
            else -> 0
        }
    }


    fun initView() {

        // Built here rather than at construction, so the non-null assertion below relies on this
        // assignment happening first.
        createFragment = CreateFragment.newInstance(false)


        mFragments += knHomeworkFragment
        mFragments += knNoCharacterHomeFragment
        mFragments += pythonHomeworkFragment
        mFragments += cppHomeworkFragment
        mFragments += createFragment!!
        mFragments += kidsHomeworkFragment


        viewPager.adapter = MyPagerAdapter(supportFragmentManager)
        // With six fragments the limit is 5, so every page stays alive once created instead of
        // being rebuilt on swipe.
        viewPager.offscreenPageLimit = mFragments.size - 1

        // Deferred until the title view has been laid out. The click opens CloudPadActivity on
        // pads and CloudActivity otherwise.
        smTitle.post {
            val ivSm = findViewById<ImageView>(R.id.ivSm)
            ivSm.visibility = View.VISIBLE
            ivSm.setImageResource(R.drawable.btn_cloud)
            ivSm.setOnClickListener {
                val intent = Intent(baseContext, CloudActivity::class.java)
                startActivity(
                    if (PadUtil.isPad(baseContext)) Intent(baseContext, CloudPadActivity::class.java) else intent
                )
            }
        }

        tabLayout.setViewPager(viewPager, mTitles)
        // Equal tab spacing applies only on phones with four or fewer titles, so with the six
        // titles defined here it is not applied.
        if (!isPadDevice() && mTitles.size <= 4) {
            tabLayout.setTabSpaceEqual(true)
        }
        changeTabLayoutTextFont()

        CMToolsHelper.refreshOfflineModelAllType()
    }

    fun changeTabLayoutTextFont() {
    }

    fun initListener() {
        // Tab clicks drive the pager, and reselecting the current tab does nothing.
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                viewPager.currentItem = position
            }

            override fun onTabReselect(position: Int) {}
        })

        // Clicks on the title only send a statistics event.
        smTitle.click {
            CmHelper.sendClickMineWork(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each result is passed on to every fragment the support fragment manager currently holds.
        val fragments = supportFragmentManager.fragments
        fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onPause() {
        super.onPause()
        // A zero value means the activity was started without launch, so nothing is reported.
        val longExtra = intent.getLongExtra("enterTime", 0L)
        if (longExtra != 0L) {
            // Counts whole seconds since launch, not since the last resume. Entering at 10,000 ms
            // and pausing at 75,500 ms reports 65, and a later pause reports the total again.
            val newtime = (SystemClock.elapsedRealtime() - longExtra) / 1000
            CmHelper.sendQuitMineWork(this, newtime)
        }
    }

    override fun darkStatus(): Boolean {
        return true
    }

    override fun viewName() = getString(R.string.create_record)

    /**
     * Inner, so it reads the activity's lists. getItem returns the prebuilt instances; the count
     * comes from mFragments while titles come from mTitles.
     */
    inner class MyPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getPageTitle(pos: Int): CharSequence {
            return mTitles[pos]
        }

        override fun getItem(pos: Int): Fragment {
            return mFragments[pos]
        }

    }

}
