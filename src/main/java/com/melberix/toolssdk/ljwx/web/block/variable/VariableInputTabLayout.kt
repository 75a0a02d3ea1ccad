/*
 * Fills a TabLayout with one custom tab per TypeConfig, in list order, and selects the first tab.
 */
package com.melberix.toolssdk.ljwx.web.block.variable

import android.view.LayoutInflater

import com.bumptech.glide.Glide
import com.melberix.toolssdk.databinding.ToolsdkTablayoutTabItemVariableBinding
import com.melberix.toolssdk.model.dsbridge.TypeConfig
import com.google.android.material.tabs.TabLayout

/**
 * 变量的tabLayout初始化
 */
object VariableInputTabLayout {
    fun initTabLayout(
        tabLayout: TabLayout,
        data: List<TypeConfig>,
    ) {
        data.forEach { config ->
            tabLayout.addTab(createTabItem(tabLayout, config))
        }
        // With an empty list there is no tab 0, so nothing is selected.
        tabLayout.getTabAt(0)?.select()
    }

    /**
     * 创建tabItem
     */
    private fun createTabItem(
        tabLayout: TabLayout,
        config: TypeConfig,
    ): TabLayout.Tab {
        // Left unattached because the tab takes the root through setCustomView.
        val tabItem = ToolsdkTablayoutTabItemVariableBinding.inflate(
            LayoutInflater.from(tabLayout.context),
            tabLayout,
            false
        )
        tabItem.title.text = config.title
        // Glide.with(view) ties the icon load to that view's lifecycle.
        Glide.with(tabItem.icon)
            .load(config.icon)
            .into(tabItem.icon)
        return tabLayout.newTab().setCustomView(tabItem.root)
    }

}
