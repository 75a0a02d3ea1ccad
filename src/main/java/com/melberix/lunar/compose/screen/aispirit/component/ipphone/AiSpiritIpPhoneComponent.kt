/*
 * Shows a fixed-height header with a circular background image and a PAG animation view centred
 * over it, both driven by AiSpiritIpPhoneViewModel. The PAGView is created once per composition
 * and handed to the view model when AndroidView builds it, then unbound again on release. The
 * lifecycle owner is bound in an effect keyed on it, and taps on the animation send a click
 * intent.
 */
package com.melberix.lunar.compose.screen.aispirit.component.ipphone

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.melberix.compose.component.debouncedNoRippleClickable
import com.melberix.lunar.compose.screen.aispirit.viewmodel.AiSpiritIpPhoneIntent
import com.melberix.lunar.compose.screen.aispirit.viewmodel.AiSpiritIpPhoneViewModel
import com.melberix.lunar.util.optimize
import com.melberix.live.R
import org.libpag.PAGView

@Composable
fun AiSpiritIpPhoneComponent(
    modifier: Modifier = Modifier,
    ipVM: AiSpiritIpPhoneViewModel,
) {
    val context = LocalContext.current
    val lifecycle = LocalLifecycleOwner.current
    // remember keeps a single PAGView across recompositions, so the instance bound to the view
    // model stays the one on screen.
    val pagView = remember {
        PAGView(context).apply {
            optimize()
        }
    }

    // Keyed on the lifecycle owner, so bindLifecycle runs again only when the owner changes.
    LaunchedEffect(lifecycle) {
        ipVM.bindLifecycle(lifecycle)
    }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.dp_256)),
        contentAlignment = Alignment.TopStart
    ) {
        // The image and the animation use the same top padding and centre alignment, so the
        // animation stays placed over the background.
        Image(
            modifier = Modifier
                .padding(top = dimensionResource(id = R.dimen.dp_14))
                .width(dimensionResource(id = R.dimen.dp_327))
                .height(dimensionResource(id = R.dimen.dp_242))
                .align(Alignment.Center),
            painter = painterResource(id = R.drawable.bg_ai_spirit_ip_circle),
            contentDescription = null,
            contentScale = ContentScale.Fit,
        )

        // The factory binds the remembered view before returning it, and onRelease passes null so
        // the binding ends when Compose discards the view.
        AndroidView(
            factory = {
                ipVM.bindAnimView(pagView)
                pagView
            },
            modifier = Modifier
                .padding(top = dimensionResource(id = R.dimen.dp_14))
                .size(dimensionResource(id = R.dimen.dp_242))
                .debouncedNoRippleClickable {
                    ipVM.sendIntent(AiSpiritIpPhoneIntent.ClickIpIntent)
                }
                .align(Alignment.Center),
            onRelease = {
                ipVM.bindAnimView(null)
            },
            update = {
            },
        )

    }
}
