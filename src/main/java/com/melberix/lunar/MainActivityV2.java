/*
 * Main screen for phones: it syncs server time, then fills the pager adapter with home, course,
 * creation and mine pages, in that order.
 */
package com.melberix.lunar;

import androidx.fragment.app.Fragment;

import com.melberix.lunar.compose.fragment.main.MainCreationFragment;
import com.melberix.lunar.compose.fragment.main.MainHomeFragment;
import com.melberix.lunar.fragment.MineFragment;
import com.melberix.lunar.homecourse.ui.HomeCourseFragment;
import com.melberix.lunar.util.ServiceTimeHelper;

import java.util.ArrayList;
import java.util.List;

public class MainActivityV2 extends MainBaseActivity {


    @Override
    public void initFragment() {
        ServiceTimeHelper.INSTANCE.syncServerTime(null);

        List<Fragment> fragments = new ArrayList<>();

        // The course and mine fragments are also stored in inherited fields, while the home and
        // creation pages are held only by the list.
        homeCourseFragment = new HomeCourseFragment();
        mineFragment = new MineFragment();

        fragments.add(new MainHomeFragment());
        fragments.add(homeCourseFragment);
        fragments.add(new MainCreationFragment());
        fragments.add(mineFragment);

        adapter.setData(fragments);
    }

    @Override
    public int contentViewId() {
        return R.layout.activity_main_v2;
    }
}
