/*
 * Loads an image from a URL with Coil's AsyncImage, clipped to rounded corners, and lays a tinted
 * placeholder with a centred icon over it until the load succeeds. A remembered flag, written from
 * AsyncImage's state callback, decides whether the placeholder is drawn and is also passed to the
 * optional onLoadState callback. The default sizes and radius pick between two dimension resources
 * based on isPadDevice().
 */
package com.melberix.lunar.compose.component.image

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import com.melberix.live.R
import com.melberix.utils.util.isPadDevice

/**
 * <pre>
 *     desc   : 图片
 * </pre>
 */

@Composable
fun LoadImage(
    modifier: Modifier = Modifier,
    url: String? = null,
    contentScale: ContentScale = ContentScale.Crop,
    placeHolderWidth: Dp = dimensionResource(id = if (isPadDevice()) R.dimen.pad_dp_52 else R.dimen.dp_52),
    placeHolderHeight: Dp = dimensionResource(id = if (isPadDevice()) R.dimen.pad_dp_36 else R.dimen.dp_36),
    placeHolderBackground: Color = colorResource(id = R.color.gray_f5f5f5),
    placeHolderRadius: Dp? = null,
    placeHolderPadding: Dp = 0.dp,
    cornerRadius: Dp = dimensionResource(id = if (isPadDevice()) R.dimen.pad_dp_16 else R.dimen.dp_12),
    onLoadState: ((Boolean) -> Unit)? = null,
) {
    // Kept across recompositions and false at first, so the placeholder appears before any load
    // state arrives. Any state other than Success, such as Loading or Error, sets it back to
    // false, so a failed load keeps the placeholder visible.
    val succeed = remember {
        mutableStateOf(false)
    }
    // The caller's modifier comes first, so the size it sets bounds this Box, and both children
    // then fill that size.
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // onState runs on every painter state change, so onLoadState can receive several values,
        // for example false while Loading and then true on Success. Writing the flag here
        // recomposes the Box and removes the overlay.
        AsyncImage(
            model = url,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .clip(shape = RoundedCornerShape(cornerRadius)),
            onState = { state ->
                succeed.value = state is AsyncImagePainter.State.Success
                onLoadState?.invoke(succeed.value)
            },
            contentScale = contentScale,
        )
        // Placeholder shown until the image has loaded successfully
        if (!succeed.value) {
            // Drawn after the image in the same Box, so it covers it. It receives the caller's
            // modifier only through the outer Box. A null placeHolderRadius falls back to
            // cornerRadius, so its clip matches the image's.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(placeHolderPadding)
                    .clip(shape = RoundedCornerShape(placeHolderRadius ?: cornerRadius))
                    .background(color = placeHolderBackground),
                contentAlignment = Alignment.TopStart,
            ) {
                // The icon keeps the fixed placeHolderWidth by placeHolderHeight size, centred in
                // the placeholder, instead of stretching to fill it.
                Image(
                    painter = painterResource(id = R.drawable.icon_load_placeholder),
                    contentDescription = null,
                    modifier = Modifier
                        .width(placeHolderWidth)
                        .height(placeHolderHeight)
                        .align(Alignment.Center)
                )
            }
        }
    }
}
