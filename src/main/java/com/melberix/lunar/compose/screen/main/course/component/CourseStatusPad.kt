/*
 * Placeholder panels for the course screens: each one stands for a course or page state such as
 * loading, a network or data failure, no courses, no plan or not logged in. Most pads are thin
 * wrappers that fill one of two layout templates with fixed strings, images and sizes;
 * ExceptionPlaceHolderPad stacks an image, a message and an optional button, while
 * ExceptionPlaceHolderTwoPad layers an animation, a background and a prompt. Three dispatchers at
 * the bottom map a CourseStatusState to a pad, each covering a different set of states and
 * rendering nothing for the rest. The one onClick a dispatcher gets is handed to whichever pad it
 * picks, and the callback carries no argument, so the caller must decide what a click means from
 * the state it passed in.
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
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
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
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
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

/**
 * Template of image, message and optional button. The second gap is always added, so with an empty
 * buttonText the panel still ends with a trailing space under the text, just without the button;
 * onClick then has nothing to attach to.
 */
@Composable
fun ExceptionPlaceHolderPad(info: String, buttonText: String = "", imagePainter: Painter, imageSize: Dp, onClick: () -> Unit = {}) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = imagePainter,
            contentDescription = null,
            modifier = Modifier.size(imageSize)
        )
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.pad_dp_20)))
        Text(
            color = colorResource(id = R.color.blue_326dff),
            text = info,
            fontSize = dimensionResourceToSp(R.dimen.pad_dp_17)
        )
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.pad_dp_20)))
        // An empty string is the only thing that hides the button, which is why BigCourseEmptyPad
        // can just leave buttonText at its default.
        if (buttonText.isNotEmpty()) {
            // Corners alternate across the diagonals: top-start and bottom-end use the pad_dp_6
            // radius and the other two use pad_dp_24. ExceptionPlaceHolderTwoPad builds the same
            // shape, so a change here should be copied there to keep both buttons matching.
            val shape = RoundedCornerShape(
                topStart = dimensionResource(R.dimen.pad_dp_6),
                topEnd = dimensionResource(R.dimen.pad_dp_24),
                bottomStart = dimensionResource(R.dimen.pad_dp_24),
                bottomEnd = dimensionResource(R.dimen.pad_dp_6)
            )
            CommonButton(
                text = buttonText,
                textSize = dimensionResourceToSp(R.dimen.pad_dp_17),
                width = dimensionResource(R.dimen.pad_dp_200),
                height = dimensionResource(R.dimen.pad_dp_48),
                shape = shape,
                onClick = onClick
            )
        }
    }
}

/**
 * The angle runs linearly from 0 to 360 every 1000 ms and then restarts, so at 250 ms into a cycle
 * the image is turned 90 degrees. LinearEasing keeps the speed constant, which keeps the jump from
 * 360 back to 0 invisible.
 */
@Composable
fun CircleLoadingPad() {
    // 创建无限重复的旋转动画
    val infiniteTransition = rememberInfiniteTransition("rotation")

    // 定义旋转角度动画
    val rotation: Float by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1000, easing = LinearEasing)
        ), label = "rotation"
    )
    // fillMaxSize lets the spinner sit in the middle of whatever space the parent gives, rather
    // than at the top like the other pads.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(R.drawable.ic_circle_loading),
            contentDescription = "",
            modifier = Modifier
                .size(dimensionResource(R.dimen.pad_dp_44))
                .rotate(rotation)
        )
    }
}

/**
 * Layered prompt: Box children are drawn in order, so the animation is at the back, the
 * bottom-aligned background goes over it and the text-and-button column is on top. The caller's
 * modifier sets the overall size, and paddingTop decides how far down the prompt sits over the
 * artwork.
 */
@Composable
fun ExceptionPlaceHolderTwoPad(
    info: String,
    buttonText: String,
    imageSize: Dp,
    bgPainter: Painter,
    buttonSize: Pair<Dp, Dp>,
    paddingTop: Dp,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopCenter) {
        // The animation asset path is fixed, so every caller of this template shows the same
        // animation; only its size changes with imageSize.
        PagAnimation("assets://pag/home_ip_sayhi_default.pag", modifier = Modifier.size(imageSize))
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
        ) {
            // The weighted spacer takes up all leftover height, which pushes the background image
            // to the bottom edge of the box.
            Spacer(modifier = Modifier.weight(1f))
            Image(
                painter = bgPainter,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.pad_dp_260))
            )
        }
        Column(
            modifier = Modifier.padding(top = paddingTop),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Fixed-size slot with the message centered inside, so messages of different lengths
            // keep the button in the same place.
            Box(
                modifier = Modifier
                    .width(dimensionResource(R.dimen.pad_dp_232))
                    .height(dimensionResource(R.dimen.pad_dp_48)),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    color = colorResource(id = R.color.color_1C1E20),
                    text = info,
                    fontSize = dimensionResourceToSp(R.dimen.pad_dp_16),
                    textAlign = TextAlign.Center
                )
            }
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.pad_dp_15)))
            val shape = RoundedCornerShape(
                topStart = dimensionResource(R.dimen.pad_dp_6),
                topEnd = dimensionResource(R.dimen.pad_dp_24),
                bottomStart = dimensionResource(R.dimen.pad_dp_24),
                bottomEnd = dimensionResource(R.dimen.pad_dp_6)
            )
            // Unlike ExceptionPlaceHolderPad the button is unconditional and its width and height
            // come from buttonSize as first and second.
            CommonButton(
                text = buttonText,
                textSize = dimensionResourceToSp(R.dimen.pad_dp_16),
                width = buttonSize.first,
                height = buttonSize.second,
                shape = shape,
                onClick = onClick
            )
        }
    }
}

/**
 * Builds a single multi-coloured Text: two blue lines, then a link icon followed by a
 * dark-coloured phrase and a blue phrase on the same line. It takes no onClick, so nothing here
 * reacts to a click.
 */
@Composable
fun CourseNotSupportPad() {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        Image(painter = painterResource(R.drawable.ic_course_not_support), contentDescription = null, modifier = Modifier.size(dimensionResource(R.dimen.pad_dp_120)))
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.pad_dp_10)))
        // One sp value serves as the font size of every span and as the size of the inline icon,
        // so the icon scales with the text.
        val TextStyleNormal = dimensionResourceToSp(R.dimen.pad_dp_17)
        // The Text below sets no colour of its own, so each span carries its own colour and size.
        val info = buildAnnotatedString {
            withStyle(style = SpanStyle(
                color = colorResource(id = R.color.blue_326dff),
                fontSize = TextStyleNormal
            )
            ) { append(stringResource(id = R.string.code_description)) }
            append("\n")
            withStyle(style = SpanStyle(
                color = colorResource(id = R.color.blue_326dff),
                fontSize = TextStyleNormal
            ) ) {  append(stringResource(id = R.string.learning_points)) }
            // The id "image" links this placeholder to the entry in inlineContentMap; if you
            // rename one you must rename the other.
            appendInlineContent("image", alternateText = "image")
            withStyle(style = SpanStyle(
                color = colorResource(id = R.color.color_1C1E20),
                fontSize = TextStyleNormal
            ) ) {  append(stringResource(id = R.string.home_challenge_joychao_text_12)) }
            withStyle(style = SpanStyle(
                color = colorResource(id = R.color.blue_326dff),
                fontSize = TextStyleNormal
            ) ) {  append(stringResource(id = R.string.click_access)) }
        }
        
        // The placeholder is one font-size square, vertically centered on the line, so the icon
        // fills about one glyph's space.
        val inlineContentMap = mapOf(
            "image" to InlineTextContent(
                placeholder = Placeholder(width = TextStyleNormal, height = TextStyleNormal, placeholderVerticalAlign = PlaceholderVerticalAlign.Center),
            ) { Image(painter = painterResource(R.drawable.ic_link), contentDescription = null) },
        )
        // lineHeight sets the gap between the two lines of the message, and inlineContent supplies
        // the icon for the placeholder.
        Text(text = info, textAlign = TextAlign.Center, lineHeight = dimensionResourceToSp(R.dimen.pad_dp_32), inlineContent = inlineContentMap)
    }
}


/**
 * Retry panel for a failed course fetch. It uses the same no-network image as the network pads and
 * differs from BigCourseDataExceptionPad only in the smaller pad_dp_120 image.
 */
@Composable
fun CourseDataExceptionPad(onClick: () -> Unit) {
    ExceptionPlaceHolderPad(
        info = stringResource(R.string.CourseInfoReceiveFailure),
        buttonText = stringResource(R.string.re_obtain),
        imagePainter = painterResource(R.drawable.ic_exception_no_network),
        imageSize = dimensionResource(R.dimen.pad_dp_120),
        onClick = onClick
    )
}

/**
 * Same layout and retry button as CourseDataExceptionPad, with the network failure message.
 */
@Composable
fun NetworkExceptionPad(onClick: () -> Unit) {
    ExceptionPlaceHolderPad(
        info = stringResource(R.string.NetworkFailure),
        buttonText = stringResource(R.string.re_obtain),
        imagePainter = painterResource(R.drawable.ic_exception_no_network),
        imageSize = dimensionResource(R.dimen.pad_dp_120),
        onClick = onClick
    )
}

/**
 * Larger-image version of NetworkExceptionPad (pad_dp_200 instead of pad_dp_120), used by both
 * page-level dispatchers.
 */
@Composable
fun BigNetworkExceptionPad(onClick: () -> Unit) {
    ExceptionPlaceHolderPad(
        info = stringResource(R.string.NetworkFailure),
        buttonText = stringResource(R.string.re_obtain),
        imagePainter = painterResource(R.drawable.ic_exception_no_network),
        imageSize = dimensionResource(R.dimen.pad_dp_200),
        onClick = onClick
    )
}

/**
 * No button text and no onClick are passed, so this pad shows just the image and message and
 * cannot be clicked.
 */
@Composable
fun BigCourseEmptyPad() {
    ExceptionPlaceHolderPad(
        info = stringResource(R.string.UnlockmoreJoychaoCodeCourses),
        imagePainter = painterResource(R.drawable.ic_course_empty),
        imageSize = dimensionResource(R.dimen.pad_dp_200)
    )
}

/**
 * Larger-image version of CourseDataExceptionPad; only StatusPlaceHolderPad uses it.
 */
@Composable
fun BigCourseDataExceptionPad(onClick: () -> Unit) {
    ExceptionPlaceHolderPad(
        info = stringResource(R.string.CourseInfoReceiveFailure),
        buttonText = stringResource(R.string.re_obtain),
        imagePainter = painterResource(R.drawable.ic_exception_no_network),
        imageSize = dimensionResource(R.dimen.pad_dp_200),
        onClick = onClick
    )
}


/**
 * Fixed-size layered prompt. ToCustomizedPlanPad uses the same dimensions and background and
 * differs only in its two strings.
 */
@Composable
fun ToCheckPlanPad(onClick: () -> Unit) {
    val modifier = Modifier
        .width(dimensionResource(R.dimen.pad_dp_375))
        .height(dimensionResource(R.dimen.pad_dp_310))
    ExceptionPlaceHolderTwoPad(
        info = stringResource(R.string.PlanIsClosedPleaseCheckThePlanPage),
        buttonText = stringResource(R.string.CheckPlan),
        imageSize = dimensionResource(R.dimen.pad_dp_170),
        bgPainter = painterResource(R.drawable.ic_course_placeholder_one_bg),
        buttonSize = Pair(dimensionResource(R.dimen.pad_dp_240), dimensionResource(R.dimen.pad_dp_40)),
        paddingTop = dimensionResource(R.dimen.pad_dp_138), modifier = modifier, onClick = onClick
    )
}

/**
 * Same frame as ToCheckPlanPad, but with the prompt and button label for users who have not set up
 * a plan yet.
 */
@Composable
fun ToCustomizedPlanPad(onClick: () -> Unit) {
    val modifier = Modifier
        .width(dimensionResource(R.dimen.pad_dp_375))
        .height(dimensionResource(R.dimen.pad_dp_310))
    ExceptionPlaceHolderTwoPad(
        info = stringResource(R.string.YouHavenTCustomizedAPlanPleaseCheckThePlanPage),
        buttonText = stringResource(R.string.SetupPlan),
        imageSize = dimensionResource(R.dimen.pad_dp_170),
        bgPainter = painterResource(R.drawable.ic_course_placeholder_one_bg),
        buttonSize = Pair(dimensionResource(R.dimen.pad_dp_240), dimensionResource(R.dimen.pad_dp_40)),
        paddingTop = dimensionResource(R.dimen.pad_dp_138), modifier = modifier, onClick = onClick
    )
}

/**
 * Same message and image as BigCourseEmptyPad, but smaller and with a buy button that calls
 * onClick.
 */
@Composable
fun NoCourseAndPlanPad(onClick: () -> Unit) {
    ExceptionPlaceHolderPad(
        info = stringResource(R.string.UnlockmoreJoychaoCodeCourses),
        buttonText = stringResource(R.string.buy),
        imagePainter = painterResource(R.drawable.ic_course_empty),
        imageSize = dimensionResource(R.dimen.pad_dp_120),
        onClick = onClick
    )
}

/**
 * Uses a bigger box, larger animation, the second background image and a larger button than the
 * two plan prompts.
 */
@Composable
fun ToLoginPad(onClick: () -> Unit) {
    val modifier = Modifier
        .width(dimensionResource(R.dimen.pad_dp_408))
        .height(dimensionResource(R.dimen.pad_dp_320))
    ExceptionPlaceHolderTwoPad(
        info = stringResource(R.string.LoginPrompt),
        buttonText = stringResource(R.string.Login),
        imageSize = dimensionResource(R.dimen.pad_dp_180),
        bgPainter = painterResource(R.drawable.ic_course_placeholder_two_bg),
        buttonSize = Pair(dimensionResource(R.dimen.pad_dp_266), dimensionResource(R.dimen.pad_dp_48)),
        paddingTop = dimensionResource(R.dimen.pad_dp_140), modifier = modifier, onClick = onClick
    )
}



/**
 * Compact mapping of five states. CourseNotSupport is handled only here, and the network case uses
 * the small pad. Any state not listed draws nothing.
 */
@Composable
fun CourseStatusPad(
    state: CourseStatusState,
    onClick: () -> Unit
) {
    when (state) {
        CourseStatusState.NoCourseAndPlan -> NoCourseAndPlanPad(onClick)

        CourseStatusState.CourseDataException -> CourseDataExceptionPad(onClick)

        CourseStatusState.NetworkException -> NetworkExceptionPad(onClick)

        CourseStatusState.CourseNotSupport -> CourseNotSupportPad()

        CourseStatusState.LOADING -> CircleLoadingPad()

        else -> {}
    }
}


/**
 * Page-level mapping of seven states, including the plan and login prompts. It uses the large
 * network pad but the small course-data pad, has no CourseNotSupport case and draws nothing for
 * any other state.
 */
@Composable
fun CoursePageExceptionPad(
    state: CourseStatusState,
    onClick: () -> Unit
) {
    when (state) {
        CourseStatusState.NoCourseAndPlan -> NoCourseAndPlanPad(onClick)

        CourseStatusState.CourseDataException -> CourseDataExceptionPad(onClick)

        CourseStatusState.NetworkException -> BigNetworkExceptionPad(onClick)

        CourseStatusState.LOADING -> CircleLoadingPad()

        CourseStatusState.ToCheckPlan -> ToCheckPlanPad(onClick)

        CourseStatusState.ToCustomizedPlan -> ToCustomizedPlanPad(onClick)

        CourseStatusState.NOT_LOGIN -> ToLoginPad(onClick)

        else -> {}
    }
}

/**
 * Mapping of four states that uses the large variants only. In the NoCourseAndPlan case onClick is
 * never used, because BigCourseEmptyPad has no button; any other state draws nothing.
 */
@Composable
fun StatusPlaceHolderPad(
    courseStatusState: CourseStatusState,
    onClick: () -> Unit
) {
    // 根据当前状态显示不同的占位符
    when (courseStatusState) {
        CourseStatusState.CourseDataException -> BigCourseDataExceptionPad(onClick = onClick) // 显示课程数据异常占位符
        CourseStatusState.NoCourseAndPlan -> BigCourseEmptyPad() // 显示无课程与方案占位符
        CourseStatusState.NetworkException -> BigNetworkExceptionPad(onClick = onClick) // 显示无网络占位符
        CourseStatusState.LOADING -> CircleLoadingPad() // 显示加载中占位符
        else -> {
        }
    }
}
