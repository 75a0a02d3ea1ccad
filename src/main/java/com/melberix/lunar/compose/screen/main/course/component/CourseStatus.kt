/*
 * Draws the placeholder screens for the course area: a spinning loader, error and empty messages
 * with an optional retry-style button, and illustrated prompts to log in or set up a plan. Two
 * generic layouts do the drawing. ExceptionPlaceHolder is a vertical image, text and button stack,
 * and ExceptionPlaceHolderTwo is a layered box with an animation, a background image and a
 * text-and-button column. Thin wrappers fill these layouts from string, drawable and dimension
 * resources. Three dispatchers then map a CourseStatusState to a wrapper, and any state they do
 * not match draws nothing. The caller's onClick is passed down unchanged, so what the button does
 * is decided by the caller.
 */
package com.melberix.lunar.compose.screen.main.course.component

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp

import com.melberix.compose.component.CommonButton
import com.melberix.compose.component.PagAnimation
import com.melberix.compose.component.dimensionResourceToSp
import com.melberix.live.R
import com.melberix.lunar.compose.screen.main.course.data.CourseStatusState
import com.melberix.utils.util.isPadDevice

/**
 * Stacks the image, a 20dp gap, the grey info text and, optionally, a 200x40dp button, all centred
 * horizontally. The defaults for buttonText and onClick let a caller show a message with no button
 * at all.
 */
@Composable
fun ExceptionPlaceHolder(
    info: String,
    buttonText: String = "",
    imagePainter: Painter,
    imageSize: Dp,
    onClick: () -> Unit = {},
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null content description marks the image as decorative, so accessibility services skip
        // it.
        Image(
            painter = imagePainter,
            modifier = Modifier.size(imageSize),
            contentDescription = null
        )
        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_20)))
        Text(
            text = info,
            color = colorResource(id = R.color.color_666C7A),
            fontSize = dimensionResourceToSp(id = R.dimen.dp_15),
        )
        // An empty buttonText drops both the button and its spacer, so a message without a button
        // gets no trailing 20dp gap. BigCourseEmpty relies on this by leaving buttonText at its
        // default.
        if (buttonText.isNotEmpty()) {
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_20)))
            CommonButton(
                text = buttonText,
                textSize = dimensionResourceToSp(id = R.dimen.dp_16),
                width = dimensionResource(id = R.dimen.dp_200),
                height = dimensionResource(id = R.dimen.dp_40),
                shape =
                    RoundedCornerShape(
                        topStart = dimensionResource(id = R.dimen.dp_6),
                        topEnd = dimensionResource(id = R.dimen.dp_24),
                        bottomStart = dimensionResource(id = R.dimen.dp_6),
                        bottomEnd = dimensionResource(id = R.dimen.dp_24)
                    ),
                onClick = onClick
            )
        }
    }
}

/**
 * Fills all the space it is given and centres a 44dp loading icon that spins continuously.
 */
@Composable
fun CircleLoading() {
    // Goes from 0 to 360 degrees in 1000ms and then restarts. Linear easing keeps the speed
    // constant, so the jump from 360 back to 0 is invisible. For example, at 250ms the icon is
    // turned 90 degrees.
    val rotation by rememberInfiniteTransition(label = "rotation").animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1000, easing = LinearEasing)
        ),
        label = "rotation"
    )

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_loading_small),
            modifier = Modifier
                .size(dimensionResource(id = R.dimen.dp_44))
                .rotate(rotation),
            contentDescription = "",
        )
    }

}

/**
 * Layers three children in a Box that draws them in order, each later child over the earlier ones:
 * the animation at the top centre, the background image pinned to the bottom, then the text and
 * button. The modifier sets the overall size, and every caller shown passes a fixed width and
 * height.
 */
@Composable
fun ExceptionPlaceHolderTwo(
    info: String,
    buttonText: String,
    imageSize: Dp,
    bgPainter: Painter,
    buttonSize: Pair<Dp, Dp>,
    paddingTop: Dp,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopCenter
    ) {
        // The padding comes after size, so the 10dp top inset is taken from inside imageSize
        // rather than added to it.
        PagAnimation(
            absolutePath = "assets://pag/home_ip_sayhi_default.pag",
            modifier = Modifier
                .size(imageSize)
                .padding(top = dimensionResource(id = R.dimen.dp_10))
        )//pag文件
        // The weighted spacer takes whatever height the 250dp image leaves, which pushes the image
        // to the bottom; this needs the Box to have a bounded height. With ToCheckPlan's 285dp
        // box, the spacer is 35dp, so the image covers 35dp to 285dp and is drawn over the
        // animation where the two overlap.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.weight(1f))
            Image(
                painter = bgPainter,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(id = R.dimen.dp_250)),
                contentDescription = null
            )
        }
        // The Box's TopCenter alignment centres this column horizontally, and paddingTop sets its
        // vertical start. Because it is drawn last, the text and button sit above both the
        // animation and the background.
        Column(
            modifier = Modifier.padding(top = paddingTop),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The fixed 226x44dp area keeps the button's position independent of the text length.
            // In ToCheckPlan the button starts at 120 + 44 + 12 = 176dp and ends at 216dp.
            Box(
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_226))
                    .height(dimensionResource(id = R.dimen.dp_44)),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = info,
                    color = colorResource(id = R.color.color_1C1E20),
                    fontSize = dimensionResourceToSp(id = R.dimen.dp_15),
                    textAlign = TextAlign.Center
                )
            }
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_12)))
            // The Pair supplies the width as first and the height as second. The corners here are
            // 4dp and 20dp, smaller than those in ExceptionPlaceHolder.
            CommonButton(
                text = buttonText,
                textSize = dimensionResourceToSp(id = R.dimen.dp_16),
                width = buttonSize.first,
                height = buttonSize.second,
                shape =
                    RoundedCornerShape(
                        topStart = dimensionResource(id = R.dimen.dp_4),
                        topEnd = dimensionResource(id = R.dimen.dp_20),
                        bottomStart = dimensionResource(id = R.dimen.dp_4),
                        bottomEnd = dimensionResource(id = R.dimen.dp_20)
                    ),
                onClick = onClick
            )
        }
    }
}

/**
 * Shows a fixed 120dp warning image above a two-line centred message; it takes no click handler.
 */
@Composable
fun CourseNotSupport() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_warning),
            modifier = Modifier.size(dimensionResource(id = R.dimen.dp_120)),
            contentDescription = null
        )
        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_20)))

        // Builds the message from part one, a line break, then part two, the course word and part
        // three on the second line. Only the course word uses the darker colour, and all spans are
        // 15sp.
        val text: AnnotatedString = buildAnnotatedString {
            withStyle(
                style = SpanStyle(
                    color = colorResource(id = R.color.color_666C7A),
                    fontSize = dimensionResourceToSp(id = R.dimen.dp_15)
                )
            ) {
                append(stringResource(id = R.string.not_support_course_1))
            }
            append("\n")
            withStyle(
                style = SpanStyle(
                    color = colorResource(id = R.color.color_666C7A),
                    fontSize = dimensionResourceToSp(id = R.dimen.dp_15)
                )
            ) {
                append(stringResource(id = R.string.not_support_course_2))
            }

            withStyle(
                style = SpanStyle(
                    color = colorResource(id = R.color.color_1C1E20),
                    fontSize = dimensionResourceToSp(id = R.dimen.dp_15)
                )
            ) {
                append(stringResource(id = R.string.course))

            }

            withStyle(
                style = SpanStyle(
                    color = colorResource(id = R.color.color_666C7A),
                    fontSize = dimensionResourceToSp(id = R.dimen.dp_15)
                )
            ) {
                append(stringResource(id = R.string.not_support_course_3))

            }
        }

        // The spans carry their own colour and size, so Text gets only the 22sp line height, which
        // spaces the two lines, and centre alignment.
        Text(
            text = text,
            lineHeight = dimensionResourceToSp(id = R.dimen.dp_22),
            textAlign = TextAlign.Center
        )

    }
}

/**
 * Shows the data-error text with a reload button and the 120dp no-data image.
 */
@Composable
fun CourseDataException(
    onClick: () -> Unit
) {
    ExceptionPlaceHolder(
        info = stringResource(id = R.string.course_data_exception),
        buttonText = stringResource(id = R.string.reload),
        imagePainter = painterResource(id = R.drawable.ic_no_data),
        imageSize = dimensionResource(id = R.dimen.dp_120),
        onClick = onClick
    )
}

/**
 * Identical to CourseDataException except that the image is 180dp.
 */
@Composable
fun BigCourseDataException(onClick: () -> Unit) {
    ExceptionPlaceHolder(
        info = stringResource(id = R.string.course_data_exception),
        buttonText = stringResource(id = R.string.reload),
        imagePainter = painterResource(id = R.drawable.ic_no_data),
        imageSize = dimensionResource(id = R.dimen.dp_180),
        onClick = onClick
    )
}

/**
 * Shows the network-error text with a reload button and the 120dp no-data image.
 */
@Composable
fun NetworkException(onClick: () -> Unit) {
    ExceptionPlaceHolder(
        info = stringResource(id = R.string.network_exception),
        buttonText = stringResource(id = R.string.reload),
        imagePainter = painterResource(id = R.drawable.ic_no_data),
        imageSize = dimensionResource(id = R.dimen.dp_120),
        onClick = onClick
    )
}

/**
 * Identical to NetworkException except that the image is 180dp.
 */
@Composable
fun BigNetworkException(onClick: () -> Unit) {
    ExceptionPlaceHolder(
        info = stringResource(id = R.string.network_exception),
        buttonText = stringResource(id = R.string.reload),
        imagePainter = painterResource(id = R.drawable.ic_no_data),
        imageSize = dimensionResource(id = R.dimen.dp_180),
        onClick = onClick
    )
}

/**
 * Shows the empty-course text with a 180dp image and no button, so it takes no click handler.
 */
@Composable
fun BigCourseEmpty() {
    ExceptionPlaceHolder(
        info = stringResource(id = R.string.no_course_data),
        imagePainter = painterResource(id = R.drawable.icon_completed_page_bg_max),
        imageSize = dimensionResource(id = R.dimen.dp_180)
    )
}


/**
 * Draws a fixed 375x285dp prompt with a 148dp animation, a 220x40dp button and content starting
 * 120dp from the top.
 */
@Composable
fun ToCheckPlan(
    onClick: () -> Unit
) {

    ExceptionPlaceHolderTwo(
        info = stringResource(id = R.string.get_plan_info),
        buttonText = stringResource(id = R.string.check_plan),
        imageSize = dimensionResource(id = R.dimen.dp_148),
        bgPainter = painterResource(id = R.drawable.bg_fund_home_empty_course),
        buttonSize = dimensionResource(id = R.dimen.dp_220) to dimensionResource(id = R.dimen.dp_40),
        paddingTop = dimensionResource(id = R.dimen.dp_120),
        modifier = Modifier
            .width(dimensionResource(id = R.dimen.dp_375))
            .height(dimensionResource(id = R.dimen.dp_285)),
        onClick = onClick
    )
}

/**
 * Uses the same geometry and background as ToCheckPlan; only the info and button strings differ.
 */
@Composable
fun ToCustomizedPlan(
    onClick: () -> Unit
) {
    ExceptionPlaceHolderTwo(
        info = stringResource(id = R.string.get_customized_plan_info),
        buttonText = stringResource(id = R.string.go_customize_plan),
        imageSize = dimensionResource(id = R.dimen.dp_148),
        bgPainter = painterResource(id = R.drawable.bg_fund_home_empty_course),
        buttonSize = dimensionResource(id = R.dimen.dp_220) to dimensionResource(id = R.dimen.dp_40),
        paddingTop = dimensionResource(id = R.dimen.dp_120),
        modifier = Modifier
            .width(dimensionResource(id = R.dimen.dp_375))
            .height(dimensionResource(id = R.dimen.dp_285)),
        onClick = onClick
    )
}

/**
 * Uses the same empty-course text as BigCourseEmpty but at 120dp, and adds a reset-plan button
 * that calls onClick.
 */
@Composable
fun NoCourseAndPlan(onClick: () -> Unit) {
    ExceptionPlaceHolder(
        info = stringResource(id = R.string.no_course_data),
        buttonText = stringResource(id = R.string.reset_plan),
        imagePainter = painterResource(id = R.drawable.icon_completed_page_bg_max),
        imageSize = dimensionResource(id = R.dimen.dp_120),
        onClick = onClick
    )
}


/**
 * Draws a taller 296dp box than the plan prompts, with a 160dp animation, a 240dp button, content
 * starting at 130dp and its own background.
 */
@Composable
fun ToLogin(onClick: () -> Unit) {
    ExceptionPlaceHolderTwo(
        info = stringResource(id = R.string.not_login_info),
        buttonText = stringResource(id = R.string.now_to_login),
        imageSize = dimensionResource(id = R.dimen.dp_160),
        bgPainter = painterResource(id = R.drawable.bg_fund_home_not_login),
        buttonSize = dimensionResource(id = R.dimen.dp_240) to dimensionResource(id = R.dimen.dp_40),
        paddingTop = dimensionResource(id = R.dimen.dp_130),
        modifier = Modifier
            .width(dimensionResource(id = R.dimen.dp_375))
            .height(dimensionResource(id = R.dimen.dp_296)),
        onClick = onClick
    )
}

/**
 * Picks the compact placeholders, using 120dp images for both error states. This is the only
 * dispatcher that handles CourseNotSupport. ToCheckPlan, ToCustomizedPlan, NOT_LOGIN and any other
 * state fall to else and draw nothing.
 */
@Composable
fun CourseStatus(state: CourseStatusState, onClick: () -> Unit) {
    when (state) {
        CourseStatusState.LOADING -> CircleLoading()

        CourseStatusState.NoCourseAndPlan -> NoCourseAndPlan(
            onClick
        )//没课，没计划

        CourseStatusState.CourseNotSupport -> CourseNotSupport()
        CourseStatusState.CourseDataException -> CourseDataException(onClick) //接口报错

        CourseStatusState.NetworkException -> NetworkException(onClick)

        else -> {

        }
    }
}

/**
 * Differs from CourseStatus in using the 180dp network-error variant, while the data error stays
 * at 120dp. It also adds the plan and login prompts, but CourseNotSupport falls to else and draws
 * nothing here.
 */
@Composable
fun CoursePageStatus(state: CourseStatusState, onClick: () -> Unit) {
    when (state) {
        CourseStatusState.LOADING -> CircleLoading()

        CourseStatusState.NoCourseAndPlan -> NoCourseAndPlan(
            onClick
        )//没课，没计划

        CourseStatusState.CourseDataException -> CourseDataException(onClick) //接口报错

        CourseStatusState.NetworkException -> BigNetworkException(onClick)

        CourseStatusState.ToCheckPlan -> ToCheckPlan(onClick)

        CourseStatusState.ToCustomizedPlan -> ToCustomizedPlan(onClick)

        CourseStatusState.NOT_LOGIN -> ToLogin(onClick)

        else -> {

        }

    }
}

/**
 * The isPad default calls isPadDevice() on each composition unless the caller passes a value,
 * which lets a caller force either layout.
 */
@Composable
fun CommonStatusPlaceHolder(
    statusState: CourseStatusState,
    isPad: Boolean = isPadDevice(),
    onClick: () -> Unit = {}
) {
    if (isPad) {
        StatusPlaceHolderPad(courseStatusState = statusState, onClick = onClick)
    } else {
        StatusPlaceHolder(courseStatusState = statusState, onClick = onClick)
    }
}

/**
 * Uses the 180dp variants for phones. For NoCourseAndPlan it shows BigCourseEmpty, which has no
 * button, so onClick can never fire in that state.
 */
@Composable
fun StatusPlaceHolder(courseStatusState: CourseStatusState, onClick: () -> Unit) {
    when (courseStatusState) {
        CourseStatusState.NoCourseAndPlan -> BigCourseEmpty()
        CourseStatusState.CourseDataException -> BigCourseDataException(onClick)
        CourseStatusState.NetworkException -> BigNetworkException(onClick)
        CourseStatusState.LOADING -> CircleLoading()
        else -> {}
    }
}
