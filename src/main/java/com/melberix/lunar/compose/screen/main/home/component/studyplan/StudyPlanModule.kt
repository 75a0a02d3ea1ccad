/*
 * Shows one tappable banner image for the home-page study plan module, built only from the first
 * entry of the list, and draws nothing when the list is empty. The banner fills the width left
 * after the side padding, keeps a fixed aspect ratio, and a debounced click without ripple passes
 * that first entry back to the caller.
 */
package com.melberix.lunar.compose.screen.main.home.component.studyplan

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp

import com.melberix.compose.component.debouncedNoRippleClickable
import com.melberix.live.R
import com.melberix.lunar.bean.homepage.HomeModuleItem
import com.melberix.lunar.compose.component.image.LoadImage

@Composable
fun StudyPlanModule(
    modifier: Modifier = Modifier,
    items: List<HomeModuleItem>,
    onItemClick: (HomeModuleItem) -> Unit,
    paddingBottom: Dp = dimensionResource(R.dimen.dp_14),
) {
    // 如果列表为空，不显示模块
    if (items.isEmpty()) return
    
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource(R.dimen.dp_15),
                end = dimensionResource(R.dimen.dp_15),
                bottom = paddingBottom
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // 学习计划入口只需要一个，取列表第一个
        val item = items.getOrNull(0)
        
        // A null image URL can't occur here, since the empty-list check above guarantees a first
        // entry.
        LoadImage(
            url = item?.imgUrl,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(4.2875f)
                .debouncedNoRippleClickable {
                    // 点击直接跳转
                    items.getOrNull(0)?.let { onItemClick(it) }
                }
        )
    }
}
