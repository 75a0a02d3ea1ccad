/*
 * Renders a fixed-height, rounded card for a creation module item. It shows a background image, or
 * a flat light-blue fill when there is no background URL. On top it draws a one-line title, a
 * one-line subtitle and an optional image. Every size comes from a dimension resource chosen by
 * whether the device is a pad. The text row is gated by a remembered flag that the background
 * loader's callback sets, and it is set directly when there is no background URL. The background
 * URL is read through the getItemBgUrl extension at the end of the file.
 */
package com.melberix.lunar.compose.screen.main.creation.component.bgpictureitem

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.melberix.compose.component.toSp
import com.melberix.lunar.bean.CreationModuleItem
import com.melberix.lunar.compose.component.image.LoadImage
import com.melberix.live.R
import com.melberix.utils.util.isPadDevice

@Composable
fun SmallBackgroundPicturedItem(modifier: Modifier = Modifier, item: CreationModuleItem?) {
    val isPadDevice = isPadDevice(LocalContext.current)
    val density = LocalDensity.current
    // Starts false, so the title and subtitle stay hidden until the background load reports back;
    // being remembered, the flag survives recomposition but resets if this composable leaves the
    // composition.
    val loadIconSuccess = remember { mutableStateOf(false) }
    val height = dimensionResource(if (isPadDevice) R.dimen.pad_dp_80 else R.dimen.dp_76)
    // 广告小图标的宽高
    val iconWidth = dimensionResource(if (isPadDevice) R.dimen.pad_dp_52 else R.dimen.dp_52)
    val iconHeight = dimensionResource(if (isPadDevice) R.dimen.pad_dp_36 else R.dimen.dp_36)
    val adIconVerticalMargin = dimensionResource(if (isPadDevice()) R.dimen.pad_dp_12 else R.dimen.dp_12)
    val itemHorizontalMargin = dimensionResource(if (isPadDevice) R.dimen.pad_dp_20 else R.dimen.dp_20)
    val paddingEnd = dimensionResource(if (isPadDevice) R.dimen.pad_dp_15 else R.dimen.dp_12)
    val addImageWidth = dimensionResource(if (isPadDevice) R.dimen.pad_dp_8 else R.dimen.dp_4)

    // Font sizes come from dp dimensions converted with the current density, so the 18dp and 14dp
    // resources become the title and subtitle text sizes.
    val adTitleSpSize = (dimensionResource(if (isPadDevice) R.dimen.pad_dp_18 else R.dimen.dp_18)).toSp(density)
    val adSubtitleSpSize = (dimensionResource(if (isPadDevice) R.dimen.pad_dp_14 else R.dimen.dp_14)).toSp(density)
    // The corner radius reuses the 12dp margin dimension; Box stacks children in declaration
    // order, so the text row drawn later sits over the background.
    Box(
        modifier = modifier.fillMaxWidth().height(height).clip(RoundedCornerShape(adIconVerticalMargin)),
        contentAlignment = Alignment.TopStart
    ) {
        val bgUrl = item?.getItemBgUrl()
        // A null item, a missing bgImgUrl entry and a blank URL all take the else branch, because
        // getItemBgUrl returns an empty string in those cases.
        if (!bgUrl.isNullOrBlank()) {
            LoadImage(
                Modifier.fillMaxSize(),
                bgUrl,
                placeHolderWidth = iconWidth,
                placeHolderHeight = iconHeight,
                cornerRadius = 0.dp
            ) {
                // Whatever Boolean LoadImage passes to this callback becomes the flag, so a false
                // result keeps the text row hidden.
                loadIconSuccess.value = it
            }
        } else {
            // There is no image to wait for, so the text appears at once over the plain fill.
            loadIconSuccess.value = true
            Column(modifier = Modifier.fillMaxWidth().fillMaxHeight().background(Color(0xfff4faff))) { }
        }

        if (loadIconSuccess.value) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(start = itemHorizontalMargin, end = paddingEnd).align(Alignment.Center),
                horizontalArrangement = Arrangement.spacedBy(addImageWidth),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weight 1 gives the text column all width left after the optional image and the
                // spacing, so a long title is cut with an ellipsis instead of pushing the image
                // out.
                Column(modifier = Modifier.weight(1f)) {
                    val itemName = item?.title
                    Text(
                        itemName ?: "", color = Color(0xff1c1e20), fontSize = adTitleSpSize, fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis, maxLines = 1
                    )
                    // A missing item or subtitle yields an empty string, but the Text still takes
                    // its padded line.
                    val itemDes = item?.subTitle ?: ""

                    Text(
                        itemDes, modifier = Modifier.padding(top = dimensionResource(R.dimen.pad_dp_4)), color = Color(0xff5c6167), fontSize = adSubtitleSpSize,
                        overflow = TextOverflow.Ellipsis, maxLines = 1
                    )
                }
                val imgUrl = item?.imgUrl
                // When the URL is null or blank the image slot is left out entirely, and the
                // weighted text column then fills the row.
                if (!imgUrl.isNullOrBlank()) {
                    AsyncImage(
                        model = item?.imgUrl,
                        contentDescription = null, modifier = Modifier
                            .width(dimensionResource(R.dimen.pad_dp_60))
                            .height(dimensionResource(R.dimen.pad_dp_60)),
                        contentScale = ContentScale.Fit,
                    )
                }
            }
        }
    }
}

/**
 * 获取广告item的背景图的图片地址
 */
fun CreationModuleItem.getItemBgUrl(): String = extraConfig?.get("bgImgUrl")?.toString() ?: ""
