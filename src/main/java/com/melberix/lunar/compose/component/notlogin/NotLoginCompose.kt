/*
 * Shows a centered "please log in" placeholder whose button opens the login flow, with separate
 * tablet and phone layouts chosen by the device check. Both branches use the same title and
 * description strings. They differ only in dimension resources, the illustration, and which
 * placeholder composable draws them. The click handler in each branch calls goLogin on the context
 * captured at the top.
 */
package com.melberix.lunar.compose.component.notlogin

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.melberix.live.R
import com.melberix.lunar.compose.screen.main.course.component.ExceptionPlaceHolderTwo
import com.melberix.lunar.compose.screen.main.course.component.ExceptionPlaceHolderTwoPad
import com.melberix.lunar.goLogin
import com.melberix.utils.util.isPadDevice

@Composable
fun NotLoginCompose(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // Read on every composition from the current context; selects both the placeholder composable
    // and the whole set of dimension resources below.
    val isPad = context.isPadDevice()
    // The caller's modifier applies only to this outer Box. Its TopStart alignment is overridden
    // for the placeholder, which aligns itself to Center.
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        if (isPad) {
            // Shadows the function parameter, so the placeholder starts from a fresh Modifier
            // rather than the caller's, sized by the pad_dp_408 by pad_dp_320 resources.
            val modifier = Modifier
                .align(Alignment.Center)
                .width(dimensionResource(R.dimen.pad_dp_408))
                .height(dimensionResource(R.dimen.pad_dp_320))
            // The title becomes the button label (buttonText), while the description is passed as
            // info.
            val title = stringResource(R.string.login_intercept_title)
            val descr = stringResource(R.string.please_login_course_detail)
            // topSpace is passed as paddingTop; bottomSpace is passed as imageSize, not as a
            // bottom gap.
            val topSpace = dimensionResource(R.dimen.pad_dp_180)
            val bottomSpace = dimensionResource(R.dimen.pad_dp_140)
            // pad variant of the not-logged-in illustration
            val image = painterResource(R.drawable.course_exception_white_rectangle_v3)
            // The trailing lambda is the button click handler.
            ExceptionPlaceHolderTwoPad(
                info = descr,
                buttonText = title,
                paddingTop = topSpace,
                bgPainter = image,
                buttonSize = Pair(
                    dimensionResource(R.dimen.pad_dp_266),
                    dimensionResource(R.dimen.pad_dp_48),
                ),
                imageSize = bottomSpace,
                modifier = modifier,
            ) {
                //去登陆
                context.goLogin()
            }
        } else {
            // Phone layout, built the same way as the pad branch but with dp_375 by dp_296 bounds
            // and a dp_240 by dp_40 button.
            val modifier = Modifier
                .align(Alignment.Center)
                .width(dimensionResource(R.dimen.dp_375))
                .height(dimensionResource(R.dimen.dp_296))
            val title = stringResource(R.string.login_intercept_title)
            val descr = stringResource(R.string.please_login_course_detail)
            val topSpace = dimensionResource(R.dimen.dp_160)
            val bottomSpace = dimensionResource(R.dimen.dp_130)
            // phone variant of the not-logged-in illustration
            val image = painterResource(R.drawable.course_exception_white_rectangle_v1)
            ExceptionPlaceHolderTwo(
                info = descr,
                buttonText = title,
                paddingTop = topSpace,
                bgPainter = image,
                buttonSize = Pair(
                    dimensionResource(R.dimen.dp_240),
                    dimensionResource(R.dimen.dp_40),
                ),
                imageSize = bottomSpace,
                modifier = modifier,
            ) {
                //去登陆
                context.goLogin()
            }
        }
    }
}
