/*
 * Feeds a list of fragments and optional tab titles to a ViewPager through FragmentPagerAdapter.
 * setData swaps the list and notifies the pager, which then asks getItemPosition where each
 * existing fragment went. With the short constructor only the current page's fragment is resumed.
 */
package com.prinetia.xzz.adapter.vp;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class BaseFragmentAdapter extends FragmentPagerAdapter {


    public List<Fragment> fragments;
    public List<String> tabs;

    public BaseFragmentAdapter(FragmentManager fragmentManager) {
        this(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,null,null);
    }

    /**
     * 构造函数，设置数据源
     * @param fm FragmentManager
     * @param behavior FragmentPagerAdapter.behavior
     * @param fragments 数据源，Fragment列表
     * @param tabs tab标题
     */
    public BaseFragmentAdapter(FragmentManager fm, int behavior, List<Fragment> fragments, List<String> tabs) {
        super(fm,behavior);
        this.fragments = fragments;
        this.tabs = tabs;
    }

    /**
     * 设置数据源
     * @param fragments 数据源，Fragment列表
     */
    public void setData(List<Fragment> fragments){
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null for an index outside 0 to getCount() - 1, e.g. position 3 with three
        // fragments.
        return (position >= 0 && position <= getCount() - 1) ? fragments.get(position) : null;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // A fragment still in the list reports its new index; one dropped by setData reports
        // POSITION_NONE, so the pager removes it.
        if (fragments.contains((Fragment) object)) {
            return fragments.indexOf(object);
        }else {
            return POSITION_NONE;
        }
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    /**
     * 显示tab命名
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // No title when tabs is null or shorter than the requested position.
        if (tabs != null && tabs.size() > position)
        return tabs.get(position);
        return null;
    }

    public List<Fragment> getFragments() {
        return fragments;
    }
}
