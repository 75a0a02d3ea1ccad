/*
 * Hosts the IP PAG animation as an Android view and sizes it for the phone home page and the pad
 * creation header. One PAGView is kept per composition, handed to the view model when the Android
 * view is created and taken back when it is released; both wrappers only place that view.
 */
package com.melberix.lunar.compose.screen.main.home.component.ip

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.viewinterop.AndroidView
import com.melberix.compose.component.debouncedNoRippleClickable
import com.melberix.live.R
import com.melberix.lunar.compose.screen.main.home.viewmodel.IpIntent
import com.melberix.lunar.compose.screen.main.home.viewmodel.IpViewModel
import com.melberix.lunar.util.optimize
import org.libpag.PAGView

/**
 * IP 形象动画：PAGView 交给 ViewModel 播放，点击形象发送 ClickIpIntent
 */
@Composable
fun IpPagView(modifier: Modifier = Modifier, ipVM: IpViewModel<*>) {
    val context = LocalContext.current
    // remember keeps the same PAGView across recompositions, so the view model keeps driving one
    // view.
    val pagView = remember { PAGView(context).apply { optimize() } }
    // The factory binds the view before asking for the idle animation, so the idle state has a
    // view to play on; onRelease binds null so the view model stops holding the released view.
    AndroidView(
        factory = {
            ipVM.bindAnimView(pagView)
            ipVM.sendIntent(IpIntent.ShowIdleIfIsInitStatus)
            pagView
        },
        modifier = modifier.debouncedNoRippleClickable {
            ipVM.sendIntent(IpIntent.ClickIpIntent)
        },
        onRelease = {
            ipVM.bindAnimView(null)
        }
    )
}

/**
 * 手机首页的 IP 形象，靠右显示
 */
@Composable
fun IpPagComponent(modifier: Modifier = Modifier, ipVM: IpViewModel<*>) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.dp_180)),
        contentAlignment = Alignment.TopEnd
    ) {
        // The animation takes 0.45 of the row's width at dp_180 height and sits at the top end.
        IpPagView(
            modifier = Modifier
                .height(dimensionResource(R.dimen.dp_180))
                .fillMaxWidth(0.45f),
            ipVM = ipVM
        )
    }
}

/**
 * 平板创作页展开头部左侧的 IP 形象，占满给定区域
 */
@Composable
fun PadIpPagComponent(modifier: Modifier = Modifier, ipVM: IpViewModel<*>) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        IpPagView(modifier = Modifier.fillMaxSize(), ipVM = ipVM)
    }
}
