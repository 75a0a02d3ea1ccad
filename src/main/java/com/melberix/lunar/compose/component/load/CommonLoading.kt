/*
 * Shows a loading indicator that fills the available space, using the pad or phone spinner
 * depending on the device type.
 */
package com.melberix.lunar.compose.component.load

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.melberix.lunar.compose.screen.main.course.component.CircleLoading
import com.melberix.lunar.compose.screen.main.course.component.CircleLoadingPad
import com.melberix.utils.util.isPadDevice

/**
 * 通用页面加载中组件
 * @param modifier 修饰符
 */
@Composable
fun CommonLoading(modifier: Modifier = Modifier) {
    // Checks the device type from the current composition's context.
    val isPad = isPadDevice(LocalContext.current)
    // fillMaxSize is applied after the caller's modifier.
    Box(
        modifier = modifier.fillMaxSize()
    ) {
        if (isPad) {
            CircleLoadingPad()
        } else {
            CircleLoading()
        }
    }
}
