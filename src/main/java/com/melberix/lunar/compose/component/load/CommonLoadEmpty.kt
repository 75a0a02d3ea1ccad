/*
 * Draws an empty-state placeholder: an image with a grey, centred caption, sized from phone or
 * tablet dimension resources and placed a little above the vertical centre. The second composable
 * puts that same placeholder in a Box and overlays a debounced back button in the top-start
 * corner, shifted right by a notch margin. Both read a CommonLoadEmptyParams, and the plain
 * placeholder never uses its back callback.
 */
package com.melberix.lunar.compose.component.load

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.melberix.compose.component.debouncedNoRippleClickable
import com.melberix.compose.component.pxToDp
import com.melberix.compose.component.toSp
import com.melberix.creativestore.CreativeStoreConstants
import com.melberix.live.R
import com.melberix.utils.util.isPadDevice

@Composable
fun CommonLoadEmpty(
    modifier: Modifier = Modifier,
    params: CommonLoadEmptyParams = CommonLoadEmptyParams(
        phoneImageResId = R.mipmap.lunar_work_empty_img,
        padImageResId = R.mipmap.lunar_work_empty_img2,
        emptyText = stringResource(R.string.lunar_classroom_none_empty),
    )
) {
    // 判断设备类型
    val isPadDevice = isPadDevice(LocalContext.current)

    // 尺寸资源
    val imageSize = if (isPadDevice) R.dimen.pad_dp_200 to R.dimen.pad_dp_158
    else R.dimen.dp_180 to R.dimen.dp_148

    // The pair's first resource is the width and the second the height, so a phone image is drawn
    // dp_180 wide by dp_148 tall.
    val imageWidth = dimensionResource(imageSize.first)
    val imageHeight = dimensionResource(imageSize.second)
    val spacerHeight = dimensionResource(if (isPadDevice) R.dimen.pad_dp_10 else R.dimen.dp_11)
    // The font size comes from the same phone/tablet dimension choice, converted to sp with the
    // current density.
    val textSize = dimensionResource(if (isPadDevice) R.dimen.pad_dp_15 else R.dimen.dp_14)
        .toSp(LocalDensity.current)

    // 根据设备类型选择图片资源
    val imageRes = if (isPadDevice) params.padImageResId else params.phoneImageResId

    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The weights 0.465 and 0.535 split the leftover height, so with 1000dp spare, 465dp sit
        // above the content and 535dp below, lifting it slightly above centre.
        Spacer(Modifier.weight(0.465f))

        // This inner column has no weight, so it takes only the height of its image, gap and text.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(imageRes),
                contentDescription = null,
                modifier = Modifier.size(imageWidth, imageHeight)
            )

            Spacer(Modifier.height(spacerHeight))

            // The 16dp side padding keeps a long caption off the screen edges when it wraps.
            Text(
                modifier = Modifier.padding(horizontal = 16.dp),
                text = params.emptyText,
                color = colorResource(R.color.lunar_color_999999),
                fontSize = textSize,
                textAlign = TextAlign.Center
            )
        }

        Spacer(Modifier.weight(0.535f))
    }
}

@Composable
fun CommonLoadEmptyWithBack(
    modifier: Modifier = Modifier,
    params: CommonLoadEmptyParams = CommonLoadEmptyParams(
        phoneImageResId = R.mipmap.lunar_work_empty_img,
        padImageResId = R.mipmap.lunar_work_empty_img2,
        emptyText = stringResource(R.string.lunar_classroom_none_empty),
        onBackClick = {}
    )
) {
    // 获取设备信息和屏幕密度
    val isPadDevice = isPadDevice(LocalContext.current)
    val density = LocalDensity.current
    // 尺寸资源
    val backSize = (if (isPadDevice) R.dimen.pad_dp_72 else R.dimen.dp_64).run {
        dimensionResource(this)
    }
    val backPadding = (if (isPadDevice) R.dimen.pad_dp_20 else R.dimen.dp_20).run {
        dimensionResource(this)
    }
    // NOTCHMARGIN is treated as a pixel count and converted to dp with the current density before
    // it is used as start padding.
    val notchMarginDp = CreativeStoreConstants.NOTCHMARGIN.run {
        this.pxToDp(density)
    }

    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The placeholder is drawn first so the back image lands on top; it fills the Box through
        // its own fillMaxSize, since the outer modifier is not passed on.
        CommonLoadEmpty(params = params)
        // Modifier order matters: the notch padding sits outside, size sets the square, the
        // clickable covers that whole square, and the inner padding shrinks only the drawn icon.
        Image(
            modifier = Modifier
                .padding(start = notchMarginDp)
                .size(backSize)
                .debouncedNoRippleClickable {
                    // A null onBackClick makes the tap do nothing.
                    params.onBackClick?.invoke()
                }
                .padding(backPadding),
            painter = painterResource(id = R.mipmap.lunar_work_back),
            contentDescription = "Back",
        )
    }
}
