/*
 * Draws a full-size network-error panel with an image, a message and a retry button, centred
 * vertically. The button gets a gradient outline from a layered modifier chain. First it clips to
 * a rounded shape and paints the gradient. Then it pads inward, clips again to the same shape and
 * paints white over the centre. A tap on the button, debounced and without ripple, calls the
 * optional onRetryClick.
 */
package com.melberix.lunar.compose.screen.aispirit.component.error

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.melberix.compose.component.debouncedNoRippleClickable
import com.melberix.compose.component.dimensionResourceToSp
import com.melberix.lunar.R

@Composable
fun AiSpiritPadError(
    modifier: Modifier = Modifier,
    onRetryClick: (() -> Unit)? = null
) {
    Column(
        modifier = modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // This spacer and the one at the end both have weight 1f, so they split the leftover
        // height equally. That centres the content, and Arrangement.Top has no free space left to
        // place.
        Spacer(modifier = Modifier.weight(1f))
        // A null contentDescription treats the image as decorative for accessibility.
        Image(
            painter = painterResource(id = R.mipmap.image_network_error),
            modifier = Modifier
                .width(dimensionResource(id = com.melberix.live.R.dimen.pad_dp_114))
                .height(dimensionResource(id = com.melberix.live.R.dimen.pad_dp_78)),
            contentDescription = null
        )
        Spacer(modifier = Modifier.height(dimensionResource(id = com.melberix.live.R.dimen.pad_dp_20)))
        Text(
            text = stringResource(id = R.string.ai_spirit_network_error),
            color = colorResource(id = R.color.text_primary),
            fontSize = dimensionResourceToSp(id = com.melberix.live.R.dimen.pad_dp_15)
        )
        Spacer(modifier = Modifier.height(dimensionResource(id = com.melberix.live.R.dimen.pad_dp_20)))
        // Modifier order matters here. The clickable comes before the padding, so the gradient rim
        // is tappable too. The later padding, clip and white background leave a ring of gradient
        // the width of that padding. For example, a padding of p leaves a white area of (width −
        // 2p) by (height − 2p). The inner clip reuses the outer corner radii rather than reducing
        // them by p.
        Box(
            modifier = Modifier
                .width(dimensionResource(id = com.melberix.live.R.dimen.pad_dp_164))
                .height(dimensionResource(id = com.melberix.live.R.dimen.pad_dp_40))
                .clip(
                    shape = RoundedCornerShape(
                        topStart = dimensionResource(id = com.melberix.live.R.dimen.pad_dp_6),
                        topEnd = dimensionResource(id = com.melberix.live.R.dimen.pad_dp_24),
                        bottomStart = dimensionResource(id = com.melberix.live.R.dimen.pad_dp_6),
                        bottomEnd = dimensionResource(id = com.melberix.live.R.dimen.pad_dp_24)
                    )
                )
                .background(
                    brush = Brush.linearGradient(
                        colors = listOf(
                            Color(0xFF64CBFF),
                            Color(0xFF68FFE3),
                            Color(0xFFFFE53C),
                            Color(0xFFFFCB52),
                            Color(0xFFFF373A),
                        )
                    )
                )
                .debouncedNoRippleClickable {
                    // With a null callback, a tap does nothing.
                    onRetryClick?.invoke()
                }
                .padding(dimensionResource(id = com.melberix.live.R.dimen.pad_dp_1))
                .clip(
                    shape = RoundedCornerShape(
                        topStart = dimensionResource(id = com.melberix.live.R.dimen.pad_dp_6),
                        topEnd = dimensionResource(id = com.melberix.live.R.dimen.pad_dp_24),
                        bottomStart = dimensionResource(id = com.melberix.live.R.dimen.pad_dp_6),
                        bottomEnd = dimensionResource(id = com.melberix.live.R.dimen.pad_dp_24)
                    )
                )
                .background(Color.White),
            contentAlignment = Alignment.TopStart
        ) {
            // Align.Center overrides the Box's TopStart alignment, so the retry label sits in the
            // middle of the white area.
            Text(
                modifier = Modifier
                    .align(Alignment.Center),
                text = stringResource(id = R.string.retry),
                color = colorResource(id = R.color.bg_primary),
                fontSize = dimensionResourceToSp(id = com.melberix.live.R.dimen.pad_dp_16)
            )
        }
        Spacer(modifier = Modifier.weight(1f))
    }
}
