/*
 * Shows an error message above a retry button with a gradient outline, inside a full-size column.
 * The spare height is split one part above the pair and two parts below it, so the pair sits about
 * a third of the way down.
 */
package com.melberix.lunar.compose.screen.aispirit.component.error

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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource

import com.melberix.compose.component.debouncedNoRippleClickable
import com.melberix.compose.component.dimensionResourceToSp
import com.melberix.live.R

/**
 * A tap on the retry box calls onRetryClick through a remembered lambda with a safe call, so when
 * it is null the tap is accepted but does nothing. The lambda is rebuilt only when onRetryClick
 * changes, and taps pass through debouncedNoRippleClickable.
 */
@Composable
fun AiSpiritPhoneError(
    modifier: Modifier = Modifier,
    onRetryClick: (() -> Unit)? = null
) {
    // fillMaxSize is chained onto the caller's modifier, so the column always fills the space it
    // is given.
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Takes one share of the leftover height against two for the bottom spacer: with 300dp
        // left over, 100dp goes above the text and 200dp below the button.
        Spacer(modifier = Modifier.weight(1f))
        // 错误提示文字
        Text(
            stringResource(id = R.string.text_ai_spirit_error_default),
            fontSize = dimensionResourceToSp(R.dimen.dp_15),
            color = colorResource(id = R.color.photo_book_text_color)
        )
        // Fixed gap between the message and the retry button.
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_20)))
        // 重试按钮
        Box(
            modifier = Modifier
                .width(dimensionResource(id = R.dimen.dp_120))
                .height(dimensionResource(id = R.dimen.dp_40))
                .clip(
                    RoundedCornerShape(
                        topStart = dimensionResource(R.dimen.dp_6),
                        topEnd = dimensionResource(R.dimen.dp_24),
                        bottomStart = dimensionResource(R.dimen.dp_6),
                        bottomEnd = dimensionResource(R.dimen.dp_24)
                    )
                )
                .background(
                    brush = Brush.linearGradient(
                        listOf(
                            Color(0xFF64CBFF),
                            Color(0xFF68FFE3),
                            Color(0xFFFFE53C),
                            Color(0xFFFFCB52),
                            Color(0xFFFF373A)
                        )
                    )
                )
                .debouncedNoRippleClickable(onClick = remember(onRetryClick) { { onRetryClick?.invoke() } })
                .padding(dimensionResource(id = R.dimen.dp_1))
                .clip(
                    RoundedCornerShape(
                        topStart = dimensionResource(R.dimen.dp_6),
                        topEnd = dimensionResource(R.dimen.dp_24),
                        bottomStart = dimensionResource(R.dimen.dp_6),
                        bottomEnd = dimensionResource(R.dimen.dp_24)
                    )
                )
                .background(
                    color = Color.White,
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // The gradient shows only as a 1dp ring, because the 1dp padding insets the second
            // clip and its white fill. The click modifier comes before that padding, so the ring
            // is tappable too. Modifier.align centers the label even though the box's
            // contentAlignment is TopStart.
            Text(
                stringResource(id = R.string.text_ai_spirit_error_retry),
                modifier = Modifier.align(Alignment.Center),
                fontSize = dimensionResourceToSp(R.dimen.dp_16),
                color = colorResource(id = R.color.color_FF9940)
            )
        }
        // Takes the bottom two shares of the leftover height, which keeps the content above the
        // center.
        Spacer(modifier = Modifier.weight(2f))
    }
}
