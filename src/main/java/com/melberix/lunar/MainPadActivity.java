/*
 * Tablet main screen: it builds three pages (course, creation and mine, with no home page) and
 * opens on the first one. initView keeps the navigation bar as a MainLeftBarView when it is one,
 * and leaves mainLeftBarView null otherwise.
 */
package com.melberix.lunar;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melberix.lunar.compose.fragment.main.MainCreationFragment;
import com.melberix.lunar.fragment.MineFragment;
import com.melberix.lunar.homecourse.ui.HomeCoursePadFragment;
import com.melberix.lunar.view.IMainNavBarListener;
import com.melberix.lunar.view.MainLeftBarView;

import java.util.ArrayList;
import java.util.List;

public class MainPadActivity extends MainBaseActivity {
    public MainLeftBarView mainLeftBarView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These calls use viewPager and navBar, so they must come after super.onCreate has set
        // them up; index 0 here is the course page.
        viewPager.setCurrentItem(0);
        navBar.changeUIAtIndex(0);


    }

    @Override
    public void initView() {
        super.initView();
        IMainNavBarListener navBar = this.navBar;
        if (navBar instanceof MainLeftBarView) {
            mainLeftBarView = (MainLeftBarView) navBar;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initFragment() {
        List<Fragment> fragments = new ArrayList<>();

        // The pad variant of the course page is stored in the same inherited field the phone
        // screen uses.
        homeCourseFragment = new HomeCoursePadFragment();
        mineFragment = new MineFragment();

        fragments.add(homeCourseFragment);
        fragments.add(new MainCreationFragment());
        fragments.add(mineFragment);

        adapter.setData(fragments);
    }

    @Override
    public int contentViewId() {
        return R.layout.activity_main_pad;
    }
}
