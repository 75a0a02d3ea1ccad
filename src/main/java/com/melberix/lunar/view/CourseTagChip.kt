/*
 * Draws a small rounded course tag: a colored row holding the course type text and, when a lesson
 * number is given, a white badge with that number. Every size is read from dimension resources,
 * taking the pad_ variant when isPadDevice() is true and the regular one otherwise, so tablet and
 * phone tags match in layout but differ in scale.
 */
package com.melberix.lunar.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource

import com.melberix.compose.component.dimensionResourceToSp
import com.melberix.live.R
import com.melberix.utils.util.isPadDevice

/**
 * SelfStudyTag
 *
 * 个人版课程tag
 * @param courseTypeStr String 课程名或提示如 "试听课"
 * @param courseNumStr String 课第几节课，为空时不展示
 * @param bgColor Color
 * @param textColor Color
 */
@Composable
fun SelfStudyTag(
    courseTypeStr: String,
    courseNumStr: String,
    bgColor: Color,
    textColor: Color
) {
    // The background is applied before the padding, so the colored rounded fill also covers the
    // horizontal padding around the texts.
    Row(
        modifier = Modifier
            .height(if (isPadDevice()) dimensionResource(R.dimen.pad_dp_23) else dimensionResource(R.dimen.dp_22))
            .background(bgColor, RoundedCornerShape(if (isPadDevice()) dimensionResource(R.dimen.pad_dp_4) else dimensionResource(R.dimen.dp_4)))
            .padding(horizontal = if (isPadDevice()) dimensionResource(R.dimen.pad_dp_4) else dimensionResource(R.dimen.dp_4)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // dimensionResourceToSp turns the same dimension table used for layout into a font size,
        // keeping text and chip height in proportion.
        Text(
            text = courseTypeStr,
            color = textColor,
            fontSize = if (isPadDevice()) dimensionResourceToSp(R.dimen.pad_dp_13) else  dimensionResourceToSp(R.dimen.dp_13)
        )
        // With an empty courseNumStr, no spacer or badge is added and the chip holds only
        // courseTypeStr.
        if (courseNumStr.isNotEmpty()) {
            // This gap uses dp_4 on both device types, unlike the other sizes here.
            Spacer(Modifier.width(dimensionResource(R.dimen.dp_4)))
            // The badge's start corners use the dp_8 or pad_dp_8 radius and its end corners use
            // dp_2 or pad_dp_2. Because background comes before padding, the white fill spans the
            // horizontal padding too.
            Box(
                modifier = Modifier
                    .background(
                        Color.White, RoundedCornerShape(
                            topEnd = if (isPadDevice()) dimensionResource(R.dimen.pad_dp_2) else dimensionResource(R.dimen.dp_2),
                            bottomEnd = if (isPadDevice()) dimensionResource(R.dimen.pad_dp_2) else dimensionResource(R.dimen.dp_2),
                            bottomStart = if (isPadDevice()) dimensionResource(R.dimen.pad_dp_8) else dimensionResource(R.dimen.dp_8),
                            topStart = if (isPadDevice()) dimensionResource(R.dimen.pad_dp_8) else dimensionResource(R.dimen.dp_8)
                        )
                    )
                    .padding(horizontal = if (isPadDevice()) dimensionResource(R.dimen.pad_dp_6) else dimensionResource(R.dimen.dp_6)),
                contentAlignment = Alignment.Center
            ) {
                // Only on pads is a bottom padding (pad_dp_1) added, which lifts the number
                // slightly. On phones dp_0 leaves it in place.
                Text(
                    modifier = Modifier.padding(
                        bottom = if (isPadDevice())
                            dimensionResource(R.dimen.pad_dp_1)
                        else
                            dimensionResource(R.dimen.dp_0)
                    ),
                    text = courseNumStr,
                    color = textColor,
                    fontSize = if (isPadDevice()) dimensionResourceToSp(R.dimen.pad_dp_13) else  dimensionResourceToSp(R.dimen.dp_13)
                )
            }
        }
    }
}
