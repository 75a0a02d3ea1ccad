/*
 * Builds a single-tab cloud works screen: a title bar with a search icon sits above a ViewPager
 * whose one page is a CloudGraphFragment, linked to a SlidingTabLayout. onCreate runs initView,
 * init and initListener in that order, since the later two read the view fields the first fills. A
 * tap on the search icon hands off to a SearchPresentImpl, which can read this activity back
 * through the AnimView methods: the root view, the icon view, the activity and a search Intent
 * chosen by device type. Subclasses such as CloudPadActivity supply the layout through
 * contentViewId.
 */
package com.melberix.lunar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melberix.live.R;
import com.melberix.lunar.fragment.CloudGraphFragment;
import com.melberix.lunar.mvp.BasePresenter;
import com.melberix.lunar.mvp.MvpActivity;
import com.melberix.lunar.presenter.SearchPresentImpl;
import com.melberix.lunar.view.SmTitleBar;
import com.melberix.utils.util.PadUtilKt;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class CloudBaseActivity extends MvpActivity implements SearchPresentImpl.AnimView {

    public View root;
    public SmTitleBar smTitleBar;
    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;
    public String[] mTitles;
    public List<Fragment> mFragments;
    public SearchPresentImpl presenterImpl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        init();
        initListener();
        // The cast assumes the inherited presenter is the object createPresenter returned. It is
        // assigned after initListener, which works because the icon's click handler reads it only
        // when tapped later.
        presenterImpl = (SearchPresentImpl) presenter;
    }

    public final void initView() {
        root = findViewById(R.id.root);
        smTitleBar = findViewById(R.id.sm_title_bar);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);
    }

    public final void initListener() {
        // Deferred with post, so the icon lookup and setup run on a later main-thread pass instead
        // of inside onCreate. iv_right is found through the activity here, and it is the same view
        // getChildView finds inside the title bar.
        smTitleBar.post(() -> {
            ImageView rightImage = findViewById(R.id.iv_right);
            rightImage.setVisibility(View.VISIBLE);
            rightImage.setImageResource(R.drawable.ic_search);
            rightImage.setOnClickListener(v -> {
                presenterImpl.exitAnim();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        });
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(final int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(final int position) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void init() {
        // mTitles and mFragments must keep the same length and order. The adapter counts pages
        // from mFragments but reads titles from mTitles, so an extra fragment without a title
        // throws in getPageTitle.
        mTitles = new String[]{getString(R.string.lunar_live_cloud_graph)};
        mFragments = new ArrayList<>();
        mFragments.add(CloudGraphFragment.newInstance(false));
        viewPager.setAdapter(new CloudPagerAdapter(getSupportFragmentManager()));
        tabLayout.setViewPager(viewPager, mTitles);
        changeTabLayoutTextFont();
    }

    public final void changeTabLayoutTextFont() {
    }

    @Override
    public BasePresenter createPresenter() {
        return new SearchPresentImpl(this);
    }

    public class CloudPagerAdapter extends FragmentPagerAdapter {

        public CloudPagerAdapter(final FragmentManager fm) {
            // With this behavior only the page currently shown is moved to RESUMED; the other
            // pages stop at STARTED.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(final int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return mTitles[position];
        }
    }


    @Override
    public void initData() {

    }

    @Override
    public boolean darkStatus() {
        return true;
    }

    @Override
    public View getRootView() {
        return root;
    }

    @Override
    public View getChildView() {
        return smTitleBar.findViewById(R.id.iv_right);
    }

    @Override
    public Activity get2Activity() {
        return this;
    }

    @Override
    public Intent get2Intent() {
        if (PadUtilKt.isPadDevice(this)) {
            return new Intent(this, PadCloudSearchActivity.class);
        }
        return new Intent(this, PhoneCloudSearchActivity.class);
    }

    @Override
    public String getClassName() {
        return getClass().getName();
    }

    @Override
    public String viewName() {
        return "云端作品页面";
    }
}
