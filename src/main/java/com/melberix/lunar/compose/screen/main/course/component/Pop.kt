/*
 * Draws a dismissible banner that names a course and offers a button to go study it, in a phone
 * layout and a pad layout chosen when it is composed. The entry point picks one variant. Both
 * variants stack four things inside one full-width box: a layer that absorbs touches, a gradient
 * row with a close icon, a two-line message and an action button, and an image drawn last at the
 * bottom-start corner. The two variants differ only in which dimension resources they read for
 * sizes, radii and font sizes. Taps are only forwarded to the caller's lambdas; no visibility
 * state is held here, so hiding the banner after closeClick is up to the caller.
 */
package com.melberix.lunar.compose.screen.main.course.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.melberix.compose.component.dimensionResourceToSp
import com.melberix.compose.component.noRippleClickable
import com.melberix.utils.util.isPadDevice
import com.melberix.live.R

/**
 * Chooses the layout variant and forwards all four arguments unchanged. isPad defaults to
 * isPadDevice(), which is evaluated on each call where the caller omits it, so a caller can force
 * either layout by passing the flag.
 */
@Composable
fun CourseToStudyTip(
    name: String,
    isLastStudy: Boolean,
    toStudyClick: () -> Unit,
    closeClick: () -> Unit,
    isPad: Boolean = isPadDevice()
) {
    if (isPad) {
        CourseToStudyTipPad(name, isLastStudy, toStudyClick, closeClick)
    } else {
        CourseToStudyTipPhone(name, isLastStudy, toStudyClick, closeClick)
    }
}

/**
 * Phone variant. The outer box is as wide as its parent and as tall as its tallest child. With
 * BottomStart alignment the row and the image share a bottom edge, so an image taller than the row
 * rises above it. zIndex(1f) draws the box above siblings that keep the default zIndex in the same
 * parent.
 */
@Composable
fun CourseToStudyTipPhone(
    name: String,
    isLastStudy: Boolean,
    toStudyClick: () -> Unit,
    closeClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .zIndex(1f),
        contentAlignment = Alignment.BottomStart
    ) {
        // Swallows touches so they don't reach the content behind the tip
        Box(
            Modifier
                .matchParentSize()
                .noRippleClickable { })
        // The gradient runs left to right across the full row and is clipped to the rounded shape.
        // The row's height is the larger of the close icon's height and the padded inner row's
        // height.
        Row(
            Modifier
                .fillMaxWidth()
                .background(
                    brush = Brush.horizontalGradient(
                        colors = listOf(
                            colorResource(id = R.color.shader_light_blue_1),
                            colorResource(id = R.color.shader_light_blue_2),
                        )
                    ),
                    shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_8))
                )
        ) {
            // noRippleClickable comes before padding in the chain, so the padded area around the
            // close image also triggers closeClick.
            CommonIcon(
                modifier = Modifier
                    .noRippleClickable { closeClick() }
                    .padding(
                        top = dimensionResource(id = R.dimen.dp_2),
                        start = dimensionResource(id = R.dimen.dp_3)
                    ),
                painter = painterResource(id = R.drawable.shape_course_to_study_btn),
                imageSize = dimensionResource(id = R.dimen.dp_14) to dimensionResource(id = R.dimen.dp_18)
            )
            // Fixed gap that keeps the message clear of the image, which is a sibling of the row
            // drawn over its start and takes no space inside it.
            Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.dp_45)))
            Row(modifier = Modifier
                .padding(
                    top = dimensionResource(id = R.dimen.dp_9),
                    bottom = dimensionResource(id = R.dimen.dp_9),
                    end = dimensionResource(id = R.dimen.dp_12)
                ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically) {
                // The text has a fixed width and at most two lines, so a long course name is cut
                // with an ellipsis at the end of the second line instead of pushing the button
                // aside.
                Text(
                    modifier = Modifier
                        .width(dimensionResource(id = R.dimen.dp_182)),
                    text = buildAnnotatedString {
                        // Both branches wrap the name in corner brackets with medium weight. When
                        // isLastStudy is true the name comes first and the suffix comes from a
                        // string resource. Otherwise the name sits between two literals written in
                        // the code. For example, name "Algebra" with isLastStudy true renders
                        // 「Algebra」 followed by the resource text.
                        if (isLastStudy) {
                            withStyle(SpanStyle(fontWeight = FontWeight.Medium)) {
                                append("「$name」")
                            }
                            append(stringResource(id = R.string.course_to_study_tip_last_study_title))
                        } else {
                            append("先把落下的")
                            withStyle(SpanStyle(fontWeight = FontWeight.Medium)) {
                                append("「$name」")
                            }
                            append("学习完吧！")
                        }
                    },
                    fontSize = dimensionResourceToSp(id = R.dimen.dp_14),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                // Takes whatever width remains in this row, which pushes the button to the row's
                // end edge.
                Spacer(modifier = Modifier.weight(1f))
                // The click handler sits on the sized outer box, so the whole button area, border
                // included, triggers toStudyClick.
                CommonButtonBox(
                    modifier = Modifier
                        .width(dimensionResource(id = R.dimen.dp_71))
                        .height(dimensionResource(id = R.dimen.dp_28))
                        .noRippleClickable { toStudyClick() },
                    shape = RoundedCornerShape(
                        topStart = dimensionResource(id = R.dimen.dp_4),
                        bottomStart = dimensionResource(id = R.dimen.dp_4),
                        topEnd = dimensionResource(id = R.dimen.dp_20),
                        bottomEnd = dimensionResource(id = R.dimen.dp_20)
                    )
                ) {
                    // The label repeats the button's size and corner radii and adds its own white
                    // fill. wrapContentHeight lets the text measure at its natural height and
                    // centres it vertically inside the fixed height.
                    Text(
                        modifier = Modifier
                            .width(dimensionResource(id = R.dimen.dp_71))
                            .height(dimensionResource(id = R.dimen.dp_28))
                            .background(
                                color = colorResource(id = R.color.white),
                                shape = RoundedCornerShape(
                                    topStart = dimensionResource(id = R.dimen.dp_4),
                                    topEnd = dimensionResource(id = R.dimen.dp_20),
                                    bottomEnd = dimensionResource(id = R.dimen.dp_20),
                                    bottomStart = dimensionResource(id = R.dimen.dp_4)
                                )
                            )
                            .wrapContentHeight(),
                        fontSize = dimensionResourceToSp(id = R.dimen.dp_14),
                        text = stringResource(id = R.string.course_to_study),
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
        // Drawn last, so it paints over the start of the row. It has no click handler and does not
        // consume taps itself. Its height follows from its width through the 1.1388888
        // width-to-height ratio: an 82dp width gives a 72dp height.
        Image(
            painter = painterResource(id = R.drawable.img_course_to_study_tip_rabbit), contentDescription = "",
            modifier = Modifier
                .width(dimensionResource(id = R.dimen.dp_82))
                .aspectRatio(1.1388888f)
        )
    }
}

/**
 * imageSize.first sets the image width and imageSize.second sets its height. For example, dp_14 to
 * dp_18 in the phone layout gives an image dp_14 wide and dp_18 tall, placed at the top-start of
 * the box.
 */
@Composable
fun CommonIcon(
    imageSize: Pair<Dp, Dp>,
    painter: Painter,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painter,
            contentDescription = "",
            modifier = modifier
                .width(imageSize.first)
                .height(imageSize.second)
        )
    }
}

/**
 * Wraps any content in a box outlined by a 1dp gradient of five colours and filled white. The
 * outline and the fill both use the caller's shape, so the outline follows the same corners. A
 * linear gradient with default offsets runs diagonally from top-left to bottom-right. The caller's
 * modifier comes first in the chain, so the size and click set by the caller apply to the outlined
 * area. Content is centred.
 */
@Composable
fun CommonButtonBox(
    modifier: Modifier = Modifier,
    shape: Shape,
    content: @Composable () -> Unit,
) {
    Box(
        modifier = modifier
            .border(
                width = 1.dp,
                brush = Brush.linearGradient(
                    listOf(
                        colorResource(id = R.color.btn_border_1),
                        colorResource(id = R.color.btn_border_2),
                        colorResource(id = R.color.btn_border_3),
                        colorResource(id = R.color.btn_border_4),
                        colorResource(id = R.color.btn_border_5)
                    )
                ),
                shape = shape,
            )
            .background(
                color = Color.White,
                shape = shape,
            )
        ,
        contentAlignment = Alignment.Center
    ){
        content()
    }
}
/**
 * Pad variant. Its structure and behaviour match the phone variant, but every size, radius, gap,
 * text width and font size comes from pad_ dimension resources.
 */
@Composable
fun CourseToStudyTipPad(
    name: String,
    isLastStudy: Boolean,
    toStudyClick: () -> Unit,
    closeClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .zIndex(1f),
        contentAlignment = Alignment.BottomStart
    ) {
        // Swallows touches so they don't reach the content behind the tip
        Box(
            Modifier
                .matchParentSize()
                .noRippleClickable { })
        // The corner radius of the gradient row comes from pad_dp_12 here, instead of dp_8 in the
        // phone layout.
        Row(
            Modifier
                .fillMaxWidth()
                .background(
                    brush = Brush.horizontalGradient(
                        colors = listOf(
                            colorResource(id = R.color.shader_light_blue_1),
                            colorResource(id = R.color.shader_light_blue_2),
                        )
                    ),
                    shape = RoundedCornerShape(dimensionResource(id = R.dimen.pad_dp_12))
                )
        ) {
            // Both entries of the size pair read pad_dp_18, so the close image is square in this
            // layout.
            CommonIcon(
                modifier = Modifier
                    .noRippleClickable { closeClick() }
                    .padding(
                        top = dimensionResource(id = R.dimen.pad_dp_2),
                        start = dimensionResource(id = R.dimen.pad_dp_3)
                    ),
                painter = painterResource(id = R.drawable.shape_course_to_study_btn),
                imageSize = dimensionResource(id = R.dimen.pad_dp_18) to dimensionResource(id = R.dimen.pad_dp_18)
            )
            // Reserves room for the image that is drawn over this end of the row, as in the phone
            // layout.
            Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.pad_dp_56)))
            Row(modifier = Modifier
                .padding(
                    top = dimensionResource(id = R.dimen.pad_dp_12),
                    bottom = dimensionResource(id = R.dimen.pad_dp_12),
                    end = dimensionResource(id = R.dimen.pad_dp_12)
                ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically) {
                Text(
                    modifier = Modifier
                        .width(dimensionResource(id = R.dimen.pad_dp_242)),
                    text = buildAnnotatedString {
                        // Builds the message by the same rules as the phone layout; only the font
                        // size resource below differs.
                        if (isLastStudy) {
                            withStyle(SpanStyle(fontWeight = FontWeight.Medium)) {
                                append("「$name」")
                            }
                            append(stringResource(id = R.string.course_to_study_tip_last_study_title))
                        } else {
                            append("先把落下的")
                            withStyle(SpanStyle(fontWeight = FontWeight.Medium)) {
                                append("「$name」")
                            }
                            append("学习完吧！")
                        }
                    },
                    fontSize = dimensionResourceToSp(id = R.dimen.pad_dp_15),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                Spacer(modifier = Modifier.weight(1f))
                // The button box is sized by pad_dp_88 by pad_dp_34 and receives the tap for
                // toStudyClick.
                CommonButtonBox(
                    modifier = Modifier
                        .width(dimensionResource(id = R.dimen.pad_dp_88))
                        .height(dimensionResource(id = R.dimen.pad_dp_34))
                        .noRippleClickable { toStudyClick() },
                    shape = RoundedCornerShape(
                        topStart = dimensionResource(id = R.dimen.pad_dp_4),
                        bottomStart = dimensionResource(id = R.dimen.pad_dp_4),
                        topEnd = dimensionResource(id = R.dimen.pad_dp_20),
                        bottomEnd = dimensionResource(id = R.dimen.pad_dp_20)
                    )
                ) {
                    // The label's height reads pad_dp_32 while the button box reads pad_dp_34. The
                    // box's Center alignment places the label midway, so any difference between
                    // the two values leaves equal strips above and below where the box's own fill
                    // and border show.
                    Text(
                        modifier = Modifier
                            .width(dimensionResource(id = R.dimen.pad_dp_88))
                            .height(dimensionResource(id = R.dimen.pad_dp_32))
                            .background(
                                color = colorResource(id = R.color.white),
                                shape = RoundedCornerShape(
                                    topStart = dimensionResource(id = R.dimen.pad_dp_4),
                                    topEnd = dimensionResource(id = R.dimen.pad_dp_20),
                                    bottomEnd = dimensionResource(id = R.dimen.pad_dp_20),
                                    bottomStart = dimensionResource(id = R.dimen.pad_dp_4)
                                )
                            )
                            .wrapContentHeight(),
                        fontSize = dimensionResourceToSp(id = R.dimen.pad_dp_15),
                        text = stringResource(id = R.string.course_to_study),
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
        // Uses the same ratio as the phone image, so the height is the width divided by 1.1388888:
        // a 96dp width gives about 84.3dp of height.
        Image(
            painter = painterResource(id = R.drawable.img_course_to_study_tip_rabbit), contentDescription = "",
            modifier = Modifier
                .width(dimensionResource(id = R.dimen.pad_dp_96))
                .aspectRatio(1.1388888f)
        )
    }
}
