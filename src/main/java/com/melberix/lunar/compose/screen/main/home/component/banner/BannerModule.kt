/*
 * Shows home banner items as an auto-scrolling, looping pager of images. Each image passes its
 * item to onItemClick on a debounced tap that has no ripple.
 */
package com.melberix.lunar.compose.screen.main.home.component.banner

import androidx.compose.foundation.layout.PaddingValues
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
import com.melberix.lunar.compose.component.banner.ComposeBanner
import com.melberix.lunar.compose.component.image.LoadImage
import com.melberix.lunar.livemodule.config.log

/**
 * paddingBottom defaults to the dp_14 dimension and is applied below the whole banner.
 */
@Composable
fun BannerModule(
  modifier: Modifier = Modifier,
  items: List<HomeModuleItem>,
  onItemClick: (HomeModuleItem) -> Unit,
  paddingBottom: Dp = dimensionResource(id = R.dimen.dp_14),
) {
  // An empty list composes nothing, so ComposeBanner is never handed zero items.
  if (items.isEmpty()) return

  // Page changes are only logged. Each image's height follows from the 4.2875 aspect ratio, so a
  // page 343 dp wide is 80 dp tall.
  ComposeBanner(
    modifier = modifier
      .fillMaxWidth()
      .padding(bottom = paddingBottom),
    items = items,
    isAutoScroll = true,
    isLoop = true,
    indicatorAlignment = Alignment.BottomCenter,
    pageSpacing = dimensionResource(id = R.dimen.dp_6),
    contentPadding = PaddingValues(horizontal = dimensionResource(id = R.dimen.dp_16)),
    beyondViewportPageCount = 1,
    indicatorSpace = dimensionResource(id = R.dimen.dp_32),
    onPageChange = {
      log("onPageChange: page = $it")
    },
  ) { item, _ ->
    LoadImage(
      modifier = Modifier
        .fillMaxWidth()
        .aspectRatio(4.2875F)
        .debouncedNoRippleClickable { onItemClick(item) },
      url = item.imgUrl,
    )
  }
}
