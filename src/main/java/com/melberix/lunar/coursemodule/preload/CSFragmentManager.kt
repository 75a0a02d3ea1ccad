/*
 * Wraps a FragmentManager so that each add, remove, hide or show runs as its own transaction,
 * committed at once with commitNowAllowingStateLoss. Each call first checks the fragment's isAdded
 * and isHidden state, so a repeated call commits nothing, and every add targets the shared
 * containerId.
 */
package com.melberix.lunar.coursemodule.preload

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.melberix.lunar.coursemodule.utils.containerId

class CSFragmentManager(val fm: FragmentManager) {
    //移除
    internal fun removeFragment(fragment: Fragment) {
        if (fragment.isAdded) {
            fm.beginTransaction().remove(fragment).commitNowAllowingStateLoss()
        }
    }

    internal fun addFragment(fragment: Fragment) {
        //添加
        if (!fragment.isAdded) {
            fm.beginTransaction().add(containerId, fragment).commitNowAllowingStateLoss()
        }
    }

    internal fun addThenHideFragment(fragment: Fragment) {
        val transaction = fm.beginTransaction()
        //添加并隐藏
        if (!fragment.isAdded) {
            transaction.add(containerId, fragment)
        }
        // The hide runs even when the fragment was already added, so it always ends hidden. When
        // it is new, the add and the hide commit together.
        transaction.hide(fragment).commitNowAllowingStateLoss()
    }

    //隐藏
    internal fun hideFragment(fragment: Fragment) {
        // isHidden is true once hidden, so a second hide commits nothing.
        if (fragment.isAdded && !fragment.isHidden) {
            fm.beginTransaction().hide(fragment).commitNowAllowingStateLoss()
        }
    }

    //显示
    internal fun showFragment(fragment: Fragment) {
        // Only a hidden fragment is shown, so calling this on a visible fragment commits nothing.
        if (fragment.isAdded && fragment.isHidden) {
            fm.beginTransaction().show(fragment).commitNowAllowingStateLoss()
        }
    }
}
