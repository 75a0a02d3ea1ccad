/*
 * Builds the home screen's IP section: a single-line gradient title with an optional action
 * button, over a box that stacks the topic module and the IP PAG component. IpModule collects
 * three state flows from the IP view model. It hands the title text and colors to TitleText, and
 * the button label and router to TitleBtn. A lifecycle observer set up in a DisposableEffect
 * reloads data on resume when needed and turns auto refresh on at resume and off at pause.
 * Disposal resets the pause timestamp and removes the observer.
 */
package com.melberix.lunar.compose.screen.main.home.component.ip

import android.os.SystemClock
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.melberix.compose.component.debouncedNoRippleClickable
import com.melberix.compose.component.dimensionResourceToSp
import com.melberix.lunar.compose.screen.main.home.click.handleIpBtnClick
import com.melberix.lunar.compose.screen.main.home.component.topic.TopicModule
import com.melberix.lunar.compose.screen.main.home.viewmodel.IpIntent
import com.melberix.lunar.compose.screen.main.home.viewmodel.IpViewModel
import com.melberix.lunar.compose.screen.main.home.viewmodel.TopicViewModel
import com.melberix.live.R
import kotlin.jvm.internal.Ref

@Composable
fun IpModule(
    modifier: Modifier = Modifier,
    ipVM: IpViewModel<IpIntent>,
    topicVM: TopicViewModel
) {
    val titleTextState by ipVM.titleTextState.collectAsStateWithLifecycle() // ip主题标题文案
    val titleAnimUiState by ipVM.titleAnimUiState.collectAsStateWithLifecycle() // ip主题标题动画ui state
    val btnInfoState by ipVM.btnInfoState.collectAsStateWithLifecycle() // ip主题按钮信息

    // The safe cast gives null when the animation state is not a List. TitleText treats null like
    // an empty list and falls back to a two-stop dark gradient.
    val textColors = titleAnimUiState as? List<Color>

    val owner = LocalLifecycleOwner.current // 获取生命周期所有者
    // Each run of this effect creates a new LongRef, whose element starts at 0, and calls
    // bindLifecycle again. So the first resume after the owner changes always reloads.
    DisposableEffect(owner) { //owner 发生变化时自动重新执行
        // 用于存储上次 onPause 的时间戳，初始为 0 表示从未暂停过
        val lastPauseTimeMs = Ref.LongRef()
        // The observer's only state is the pause timestamp captured in lastPauseTimeMs, shared
        // between the ON_PAUSE and ON_RESUME branches.
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    val currentTimeMs = SystemClock.elapsedRealtime() // 系统开机到现在的毫秒(即使休眠也会计时)， System.currentTimeMillis() 是1970年来的毫秒
                    // Example: paused at 50,000 ms and resumed at 55,000 gives 5,000, so there is
                    // no reload unless the flag is set. Resumed at 62,000 gives 12,000, which is
                    // over 10,000, so the data reloads.
                    val timePassedSinceLastPause = currentTimeMs - lastPauseTimeMs.element
                    val shouldRefresh = lastPauseTimeMs.element <= 0L || timePassedSinceLastPause < 0 || timePassedSinceLastPause > 10000L // 从未暂停、时间差为负或距上次暂停超过 10 秒，则刷新
                    // The flag is cleared before LoadData is sent, so the next resume won't reload
                    // because of it again.
                    if (shouldRefresh || ipVM.flagUserInfoUpdated) {
                        // 执行页面刷新逻辑，例如重新拉取数据
                        ipVM.deleteFlagUserInfoUpdated() // 删除flag
                        ipVM.sendIntent(IpIntent.LoadData(resetBeforeLoad = true))
                    }
                    // Auto refresh is switched on at every resume, whether or not a reload was
                    // sent.
                    ipVM.sendIntent(IpIntent.SwitchAutoRefresh(true))  // 自动刷新打开
                }

                Lifecycle.Event.ON_PAUSE -> {
                    // The pause time uses elapsedRealtime, the same clock read on resume, so the
                    // two values can be subtracted directly.
                    lastPauseTimeMs.element = SystemClock.elapsedRealtime()
                    ipVM.sendIntent(IpIntent.SwitchAutoRefresh(false))  // 自动刷新关闭
                }

                else -> {
                    // 忽略其他事件
                }
            }
        }

        // 2. 添加观察者
        owner.lifecycle.addObserver(observer)

        // 绑定生命周期
        ipVM.bindLifecycle(owner)

        // 3. 清理（onDispose）: 当Composable离开组合时
        onDispose {
            // This clears the timestamp so the observer's shared state is reset before it is
            // removed.
            lastPauseTimeMs.element = 0L;
            // 移除观察者，防止内存泄漏
            owner.lifecycle.removeObserver(observer)
        }
    }

    Box(modifier = modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = dimensionResource(R.dimen.dp_16), end = dimensionResource(R.dimen.dp_8_33))
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = dimensionResource(R.dimen.dp_24)),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(
                    dimensionResource(R.dimen.dp_6),
                )
            ) {
                // weight(1f) gives the title whatever width the button leaves, so the button keeps
                // its natural size and a long title is handled by the marquee.
                Box(modifier = Modifier.weight(1f)) {
                    TitleText(text = titleTextState, textColors = textColors)
                }
                // The button is shown only when the pair is non-null, and a null label or router
                // becomes an empty string.
                btnInfoState?.let { btnInfo ->
                    TitleBtn(
                        text = btnInfo.first ?: "",
                        router = btnInfo.second ?: ""
                    )
                }
            }

            // The Box overlays its children, so IpPagComponent is drawn on top of TopicModule in
            // the same area.
            Box() {
                TopicModule(
                    modifier = Modifier
                        .padding(top = dimensionResource(R.dimen.dp_18)),
                    topicVM = topicVM
                )

                IpPagComponent(
                    modifier = Modifier
                        .padding(
                            top = dimensionResource(R.dimen.dp_5),
                            bottom = dimensionResource(R.dimen.dp_5)
                        ),
                    ipVM = ipVM
                )
            }
        }
    }
}

@Composable
fun TitleBtn(
    modifier: Modifier = Modifier,
    text: String,
    router: String
) {
    val context = LocalContext.current
    Row(
        modifier = modifier
            .debouncedNoRippleClickable {
                handleIpBtnClick(
                    context = context,
                    router = router
                )
            }
            .height(dimensionResource(R.dimen.dp_24))
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_12)))
            .background(color = Color(0x4DFFFFFF))
            .border(
                width = dimensionResource(R.dimen.dp_1),
                color = Color.White,
                shape = RoundedCornerShape(dimensionResource(R.dimen.dp_12)),
            )
            .padding(
                start = dimensionResource(R.dimen.dp_12),
                end = dimensionResource(R.dimen.dp_8)
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            color = colorResource(R.color.red4),
            fontSize = dimensionResourceToSp(R.dimen.dp_12),
            maxLines = 1
        )
        Image(
            painter = painterResource(R.drawable.ic_ip_module_play),
            contentDescription = text,
            modifier = Modifier
                .size(dimensionResource(R.dimen.dp_14)),
        )
    }
}

@Composable
fun TitleText(
    modifier: Modifier = Modifier,
    text: String?,
    textColors: List<Color>?
) {
    // Brush.linearGradient needs at least two colors, so null, empty or single-color input is
    // widened to two identical colors.
    val textColors = when {
        textColors.isNullOrEmpty() -> {
            listOf(Color(0xFF1C1E20), Color(0xFF1C1E20))
        }

        textColors.size == 1 -> {
            listOf(textColors[0], textColors[0])
        }

        else -> textColors
    }

    Text(
        text = text ?: "",
        modifier = modifier
            .basicMarquee(
                iterations =
                if (textColors
                        .distinct()
                        .size > 1
                ) {
                    0
                } else {
                    Int.MAX_VALUE
                }
            ),  // 大于1个颜色
        maxLines = 1,
        style = TextStyle(
            brush = Brush.linearGradient(textColors),
            fontSize = dimensionResourceToSp(R.dimen.dp_18),
            fontWeight = FontWeight.Medium
        )
    )
}
