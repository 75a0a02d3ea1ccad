/*
 * Cloud works search screen that adds a single tabbed page on top of the shared search behaviour.
 * The parent onCreate binds the search bar first, then this class pads the root below the status
 * bar and builds one fragment with one title in a pager. Submitted keywords are forwarded to that
 * fragment, and cancelling posts an animation event naming the pad or phone cloud screen before
 * closing.
 */
package com.melberix.lunar.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melberix.live.R;
import com.melberix.lunar.event.AnimEV;
import com.melberix.lunar.event.ViewHolderEV;
import com.melberix.lunar.fragment.CloudGraphFragment;
import com.melberix.lunar.util.PadUtil;
import com.melberix.lunar.util.StatusBarUtil;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseCloudSearchActivity extends BaseSearchActivity {
    public       SlidingTabLayout tabLayout;
    public       ViewPager        viewPager;
    public       List<Fragment>   mFragments;
    public       String[]         mTitles;
    public final String           TYPE = "name";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run after the parent onCreate and before init, because init hands the adapter to
        // the viewPager bound here.
        initView_2();
        init();
    }

    private void initView_2() {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        View      root      = findViewById(R.id.root);
        final int statusBar = StatusBarUtil.getStatusBarHeight(this);
        // The status bar height is added to the existing top padding, so running this a second
        // time on the same view would double the offset.
        root.setPadding(root.getPaddingLeft(), root.getPaddingTop() + statusBar, root.getPaddingRight(),
                root.getPaddingBottom());
    }

    public final void init() {
        // Titles and fragments are matched by index in the adapter, so both arrays must keep the
        // same length.
        mTitles = new String[]{getString(R.string.certification_work)};
        mFragments = new ArrayList<>();
        mFragments.add(CloudGraphFragment.newInstance(true));
        viewPager.setAdapter(new CloudSearchPagerAdapter(getSupportFragmentManager()));
        tabLayout.setViewPager(viewPager, mTitles);

        changeTabLayoutTextFont();
    }

    @Override
    public void doSearch(String keyword) {
        tabLayout.setVisibility(View.VISIBLE);
        // Showing the tab strip on the first search is the only visibility change made here, and
        // the keyword reaches the fragment only if slot 0 still holds a CloudGraphFragment.
        if (mFragments.get(0) instanceof CloudGraphFragment) {
            ((CloudGraphFragment) mFragments.get(0)).doSearch(keyword);
        }
    }

    public final void changeTabLayoutTextFont() {
    }


    @Override
    public void doCancel() {
        // The event carries the pad cloud screen's class name on pads and the phone one otherwise,
        // and finish then runs the parent's exit animation.
        String clsName = CloudActivity.class.getName();
        if (PadUtil.isPad(this)) {
            clsName = CloudPadActivity.class.getName();
        }
        EventBus.getDefault().post(new AnimEV(clsName));
        finish();
    }

    @Subscribe
    public void onViewHolderEV(ViewHolderEV event) {
    }

    @Override
    public String getHint() {
        return "搜索云端作品";
    }

    @Override
    public void initData() {
    }

    @Override
    public boolean darkStatus() {
        return true;
    }

    @Override
    public String viewName() {
        return "云端搜索页面";
    }

    public class CloudSearchPagerAdapter extends FragmentPagerAdapter {
        public CloudSearchPagerAdapter(FragmentManager fm) {
            // Only the visible page is moved to the resumed state, and the others stay started.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The fragment manager may return a restored instance instead of the one from getItem,
            // so storing it back keeps doSearch aimed at the fragment actually shown.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }
}
