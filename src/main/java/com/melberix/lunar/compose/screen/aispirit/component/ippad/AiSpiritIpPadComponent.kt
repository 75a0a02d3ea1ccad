/*
 * Draws the pad AI spirit page's IP area: a full-height box of fixed width that centers a circular
 * background image and the IP animation over it, both the same size, after binding the view model
 * to the current lifecycle owner.
 */
package com.melberix.lunar.compose.screen.aispirit.component.ippad

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.melberix.live.R
import com.melberix.lunar.compose.screen.aispirit.viewmodel.AiSpiritIpPadViewModel
import com.melberix.lunar.compose.screen.main.home.component.ip.IpPagView

/**
 * 平板 AI 精灵页左侧的 IP 形象区域
 */
@Composable
fun AiSpiritIpPadComponent(modifier: Modifier = Modifier, ipVM: AiSpiritIpPadViewModel) {
    val lifecycle = LocalLifecycleOwner.current
    // Keyed on the owner, so the binding runs again only when the lifecycle owner changes, not on
    // every recomposition.
    LaunchedEffect(lifecycle) {
        ipVM.bindLifecycle(lifecycle)
    }
    Box(
        modifier = modifier
            .fillMaxHeight()
            .width(dimensionResource(R.dimen.pad_dp_338)),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(id = R.drawable.bg_ai_spirit_ip_circle),
            contentDescription = null,
            contentScale = ContentScale.Fit,
            modifier = Modifier.size(dimensionResource(R.dimen.pad_dp_260))
        )
        // Padding comes before size, so this node is pad_dp_24 taller than the circle; centered in
        // the box, the animation itself sits half of pad_dp_24 lower than the circle.
        IpPagView(
            modifier = Modifier
                .padding(top = dimensionResource(R.dimen.pad_dp_24))
                .size(dimensionResource(R.dimen.pad_dp_260)),
            ipVM = ipVM
        )
    }
}
