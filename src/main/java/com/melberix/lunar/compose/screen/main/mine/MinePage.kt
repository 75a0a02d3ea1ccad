/*
 * Shows the "mine" screen, choosing a tablet or phone layout once from the device type. Both
 * layouts wire the same MVI setup: MVIContent gets a MineViewModel, renders layout-specific
 * refresh content and sends effects to handleEffect with the current context. The tablet shell
 * pads the top by the status bar height, and the phone shell draws a full-size background image
 * behind the content.
 */
package com.melberix.lunar.compose.screen.main.mine

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.melberix.compose.component.pxToDp
import com.melberix.compose.mvi.MVIContent
import com.melberix.lunar.R
import com.melberix.lunar.compose.screen.main.mine.viewmodel.MineViewModel
import com.melberix.lunar.compose.screen.main.mine.viewmodel.handleEffect
import com.melberix.utils.util.CuBarUtils
import com.melberix.utils.util.isPadDevice

//  我的页面，按设备类型选择平板或手机布局
@Composable
fun MinePage() {
    // Remembered without keys, so the device check runs once while this composable stays composed
    // and the layout does not switch on recomposition.
    val isPad = remember { isPadDevice() }
    if (isPad) {
        PadMinePage()
    } else {
        PhoneMinePage()
    }
}

// 顶部留出状态栏高度的界面
@Composable
fun MineScreenPad(content: @Composable ()->Unit) {
    val density = LocalDensity.current
    // The height comes in pixels and is converted to dp with the density read above; having no
    // key, it is not recomputed if density changes.
    val statusBarHeight = remember {
        CuBarUtils.getStatusBarHeight().pxToDp(density)
    }
    Box(
        Modifier
            .padding(top = statusBarHeight)
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        content()
    }
}

// 背景图铺在最底层，内容叠在其上
@Composable
fun MineScreenPhone(content: @Composable ()->Unit) {

    Box(
        Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Declared first inside the Box, so it is drawn beneath the content; Crop fills the screen
        // and trims overflow instead of stretching.
        Image(
            painterResource(id = R.drawable.mine_background),
            contentDescription = null,
            Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        Box(
            Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }
    }
}

// pad我的页面
@Composable
fun PadMinePage() {
    val context = LocalContext.current
    MineScreenPad {
        MVIContent(
            viewModel = viewModel<MineViewModel>(),
            content = { viewModel -> MinePadRefreshContent(viewModel) },
            handleEffect = { effect -> handleEffect(effect, context) }
        )
    }
}

// 手机我的页面
@Composable
fun PhoneMinePage(){
    // Read here, outside the lambdas, so the effect handler captures it.
    val context = LocalContext.current
    MineScreenPhone{
        MVIContent(
            viewModel = viewModel<MineViewModel>(),
            content = { viewModel -> MinePageRefreshContent(viewModel) },
            handleEffect = { effect -> handleEffect(effect, context) }
        )
    }
}
