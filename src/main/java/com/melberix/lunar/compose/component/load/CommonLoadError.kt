/*
 * Shows a full-screen load-error placeholder with a retry button, using a tablet or phone layout
 * depending on the device. A second variant lays a back button over the same placeholder. Both
 * take their texts, images and callbacks from one CommonLoadErrorParams, so callers set up the
 * whole error screen in one place.
 */
package com.melberix.lunar.compose.component.load

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.melberix.compose.component.debouncedNoRippleClickable
import com.melberix.compose.component.pxToDp
import com.melberix.creativestore.CreativeStoreConstants
import com.melberix.live.R
import com.melberix.lunar.compose.screen.main.course.component.ExceptionPlaceHolder
import com.melberix.lunar.compose.screen.main.course.component.ExceptionPlaceHolderPad
import com.melberix.utils.util.isPadDevice

@Composable
fun CommonLoadError(modifier: Modifier = Modifier, params: CommonLoadErrorParams = CommonLoadErrorParams()) {
    // The device check picks the placeholder composable, which image resource is used and the
    // image size.
    val isPad = LocalContext.current.isPadDevice()
    // The placeholder is centred in a Box that fills all the space it is given.
    Box(modifier.fillMaxSize(), Alignment.Center) {
        if (isPad) {
            ExceptionPlaceHolderPad(
                info = params.errorText,
                buttonText = params.buttonText,
                imagePainter = painterResource(params.padImageResId),
                onClick = params.onRetryClick,
                imageSize = dimensionResource(id = R.dimen.pad_dp_200)
            )
        } else {
            ExceptionPlaceHolder(
                info = params.errorText,
                buttonText = params.buttonText,
                imagePainter = painterResource(params.phoneImageResId),
                onClick = params.onRetryClick,
                imageSize = dimensionResource(id = R.dimen.dp_180)
            )
        }
    }
}

/**
 * Tapping the back image calls params.onBackClick. When that callback is null, the tap does
 * nothing.
 */
@Composable
fun CommonLoadErrorWithBack(modifier: Modifier = Modifier, params: CommonLoadErrorParams = CommonLoadErrorParams()) {
    val isPad = LocalContext.current.isPadDevice()
    val density = LocalDensity.current
    val defaultBackSize = dimensionResource(id = if (isPad) R.dimen.pad_dp_72 else R.dimen.dp_64)
    // The back image applies this padding after its click modifier. The icon is therefore inset
    // inside the defaultBackSize touch area and the tappable square stays the same size.
    val defaultBackPadding = dimensionResource(id = if (isPad) R.dimen.pad_dp_20 else R.dimen.dp_20)
    // The notch margin is converted from pixels to dp with the current density. It shifts the back
    // button away from the start edge.
    val notchMargin = CreativeStoreConstants.NOTCHMARGIN.pxToDp(density)
    // Box draws its children in order, so the back image comes after the error content and sits on
    // top at the top-start corner.
    Box(modifier.fillMaxSize(), Alignment.TopStart) {
        // No modifier is passed here, so the caller's modifier applies only to the outer Box.
        CommonLoadError(params = params)

        //返回键
        Image(
            painter = painterResource(id = R.drawable.ic_back_fill),
            contentDescription = "Back",
            modifier = Modifier
                    .padding(start = notchMargin)
                    .size(defaultBackSize)
                    .debouncedNoRippleClickable { params.onBackClick?.invoke() }
                    .padding(defaultBackPadding)
        )
    }
}
