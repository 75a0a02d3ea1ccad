/*
 * Shows a one-time pull-to-refresh hint overlay, with a text label and a looping Lottie animation,
 * over the AI spirit chat screen. Whether it appears comes from a visibility flow on the chat view
 * model's use case. Any press on the overlay sends a hide intent back through the same view model.
 * The layout has two branches: tablets use fixed pad dimensions, and phones position content below
 * the measured status bar.
 */
package com.melberix.lunar.compose.screen.aispirit.component.guide

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.melberix.compose.component.dimensionResourceToSp
import com.melberix.compose.component.pxToDp
import com.melberix.compose.component.toPx
import com.melberix.live.R
import com.melberix.lunar.compose.screen.aispirit.viewmodel.AiSpiritChatIntent
import com.melberix.lunar.compose.screen.aispirit.viewmodel.AiSpiritChatViewModel
import com.melberix.utils.util.CuBarUtils
import com.melberix.utils.util.isPadDevice

@Composable
fun AiSpiritGuidePullRefresh(
    modifier: Modifier = Modifier,
    chatVM: AiSpiritChatViewModel,
) {
    // Collection pauses while the lifecycle is below STARTED, so the overlay only reacts to
    // visibility changes while the screen is active.
    val guideVisible by chatVM.aiSpiritChatFlowUseCase.guidePullRefreshVisibleState.collectAsStateWithLifecycle()

    // Returning early means nothing is composed, so the overlay takes no space and intercepts no
    // touches while hidden.
    if (!guideVisible) return

    val context = LocalContext.current
    val density = LocalDensity.current

    val isPadDevice = isPadDevice(context)
    // Has no keys, so the status bar height is read and converted from pixels to dp once while
    // this composable stays in composition.
    val statusBarHeightDp = remember { CuBarUtils.getStatusBarHeight().pxToDp(density) }
    // The composition is null until the asset finishes loading, and the animations draw nothing
    // until then.
    val composition by rememberLottieComposition(LottieCompositionSpec.Asset("lottie/aispirit_guide.json"))

    Box(
        modifier = modifier
            .fillMaxSize()
            .pointerInput(Unit) {
                // Any press on the overlay dismisses the guide.
                detectTapGestures(onPress = {
                    chatVM.sendIntent(AiSpiritChatIntent.HideGuidePullRefresh)
                })
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // Tablets use pad-specific dimensions and ignore the status bar height; phones stack
        // content below it.
        if(isPadDevice) {
            // The start padding narrows the area the text is centered in, so the label sits to the
            // right of true center.
            Text(
                text = stringResource(id = R.string.aispirit_guide_pull_refresh),
                modifier = Modifier
                    .padding(start = dimensionResource(id = R.dimen.pad_dp_272))
                    .align(Alignment.TopCenter)
                    .padding(top = dimensionResource(id = R.dimen.pad_dp_85)),
                color = colorResource(id = R.color.white),
                fontSize = dimensionResourceToSp(id = R.dimen.pad_dp_15),
            )

            // Shift the animation up so it overlaps the hint text.
            val offsetY = -dimensionResource(id = R.dimen.pad_dp_30).toPx(LocalDensity.current)

            // Shares the text's start padding and centering so the two line up horizontally. The
            // offset is applied at placement in pixels, and the negative y value lifts the
            // animation over the label.
            LottieAnimation(
                composition = composition,
                modifier = Modifier
                    .padding(start = dimensionResource(id = R.dimen.pad_dp_272))
                    .align(Alignment.TopCenter)
                    .size(dimensionResource(id = R.dimen.pad_dp_460))
                    .offset { IntOffset(0, offsetY) },
                isPlaying = true,
                iterations = LottieConstants.IterateForever,
            )
        }else {
            // Top padding adds the status bar height so the label's position stays consistent
            // across devices with different bar sizes.
            Text(
                text = stringResource(id = R.string.aispirit_guide_pull_refresh),
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = statusBarHeightDp + dimensionResource(id = R.dimen.dp_242)),
                color = colorResource(id = R.color.white),
                fontSize = dimensionResourceToSp(id = R.dimen.dp_12),
            )

            // The animation has no explicit alignment, so it takes the box's TopStart. Full width
            // with a 1:1 aspect ratio makes it a square as tall as the screen is wide.
            LottieAnimation(
                composition = composition,
                modifier = Modifier
                    .padding(top = statusBarHeightDp + dimensionResource(id = R.dimen.dp_164))
                    .fillMaxWidth()
                    .aspectRatio(1f),
                isPlaying = true,
                iterations = LottieConstants.IterateForever,
            )
        }

    }
}
