/*
 * Draws a feedback header with a title centred across the full width and a close icon layered at
 * its top end, which runs the caller's callback when tapped.
 */
package com.melberix.lunar.compose.screen.aispirit.component.feedback

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

import com.melberix.compose.component.noRippleClickable
import com.melberix.lunar.R

/**
 * The given modifier applies only to the outer Box; fontSize styles the title, imageSize sets both
 * sides of the icon, and endSpacing pulls the icon in from the right edge.
 */
@Composable
fun FeedbackTitle(
    fontSize: TextUnit,
    imageSize: Dp,
    endSpacing: Dp,
    callback: () -> Unit,
    modifier: Modifier = Modifier
) {
    // 标题
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Both inner boxes fill the width and stack in the outer Box, so the title stays centred
        // on the whole row whatever the icon's size.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            Text(
                text = stringResource(id = R.string.ai_spirit_feedback),
                color = colorResource(id = R.color.color_333333),
                fontSize = fontSize,
                fontWeight = FontWeight.Medium
            )
        }

        //返回按钮
        Box(modifier = Modifier.fillMaxWidth().padding(end = endSpacing), contentAlignment = Alignment.TopEnd) {
            // Because the click modifier follows size, only the imageSize square responds to taps,
            // and it shows no ripple.
            Image(
                modifier = Modifier
                    .size(imageSize)
                    .noRippleClickable {
                        callback()
                    },
                painter = painterResource(R.drawable.icon_ep_close),
                contentDescription = null,
            )
        }
    }
}
