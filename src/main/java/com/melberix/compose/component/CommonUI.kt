/*
 * Shared Compose building blocks. It provides a full-screen background layered under content
 * padded below the status bar, with a vertical-gradient variant, and a gradient button that turns
 * grey when disabled. It also wraps a PAG animation and a plain ImageView through Android View
 * interop. PagAnimation links its view to the host lifecycle by storing a PagAnimationObserver in
 * the view's tag when the view is created. It reads the tag back in onRelease to unregister the
 * observer, so the tag is the only link between those two steps.
 */
package com.melberix.compose.component

import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.liu.xzz.R
import org.libpag.PAGView

@Composable
fun BaseCommonTheme(
    background: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    // The background is drawn first so that content, declared later in the same Box, paints on top
    // of it.
    Box(modifier = Modifier.fillMaxSize()) {
        background()
        // The inner Box fills only the width and is inset by the status bar, so content starts
        // below the status bar while the background still covers that area.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
        ) {
            content()
        }
    }
}

/**
 * bgColorIdList holds Color values, not resource ids, spread from top to bottom; with two colors
 * the fill blends from the first at the top to the second at the bottom.
 */
@Composable
fun CommonTheme(
    bgColorIdList: List<Color>,
    content: @Composable () -> Unit,
) {
    BaseCommonTheme(
        background = {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Brush.verticalGradient(bgColorIdList))
            )
        },
        content = content
    )
}


@Composable
fun CommonButton(
    text: String,
    textSize: TextUnit,
    shape: Shape,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // Enabled buttons get a left-to-right two-color gradient; disabled ones use SolidColor so both
    // branches yield a Brush for the same background call.
    val brush = if (enabled) {
        Brush.horizontalGradient(
            listOf(
                colorResource(id = R.color.color_fa342d),
                colorResource(id = R.color.color_ffae7c)
            )
        )
    } else {
        SolidColor(colorResource(id = R.color.color_d5dceb))
    }
    // The click modifier stays attached in both states, and the enabled check runs inside the
    // lambda, so onClick is never invoked while disabled.
    Box(
        modifier = modifier.background(brush, shape).noRippleClickable(
            onClick = {
                if (enabled) {
                    onClick()
                }
            }
        ),
        contentAlignment = Alignment.Center
    ) {
        // Text color follows the same enabled flag, white when enabled and a muted color
        // otherwise.
        Text(
            text = text,
            color = colorResource(id = if (enabled) R.color.white else R.color.color_aeb4bf),
            fontSize = textSize,
            fontWeight = FontWeight.Medium
        )
    }

}

@Composable
fun PagAnimation(
    absolutePath: String,
    modifier: Modifier = Modifier,
    repeatCount: Int = -1
) {
    // The owner is read during composition and captured by both factory and onRelease, so the same
    // lifecycle receives the add and the remove.
    val lifecycleOwner = LocalLifecycleOwner.current
    AndroidView(
        factory = { context ->
            PAGView(context).also { pagView ->
                pagView.setPath(absolutePath)
                pagView.setRepeatCount(repeatCount)
                // Playback starts as soon as the view is created, before any lifecycle event;
                // afterwards the observer pauses and resumes it with the host.
                pagView.play()
                val observer = PagAnimationObserver(pagView)
                // The tag holds the exact observer instance that onRelease must remove; the safe
                // cast skips removal if the tag holds something else.
                pagView.tag = observer
                lifecycleOwner.lifecycle.addObserver(observer)
            }
        },
        onRelease = { pagView ->
            (pagView.tag as? PagAnimationObserver)?.let { observer ->
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        },
        modifier = modifier,
    )
}

/**
 * 封装 CommonButton
 */
@Composable
fun CommonButton(
    text: String,
    textSize: TextUnit,
    width: Dp,
    height: Dp,
    shape: Shape,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // Delegates to the shape-only overload, appending width and height after the caller's
    // modifier.
    CommonButton(
        text = text,
        textSize = textSize,
        shape = shape,
        onClick = onClick,
        modifier = modifier
            .width(width)
            .height(height),
        enabled = enabled
    )
}




@Composable
fun NinePatchImage(
    modifier: Modifier = Modifier,
    type: ImageView.ScaleType = ImageView.ScaleType.FIT_CENTER,
    @DrawableRes drawableRes: Int,
    contentDescription: String? = null
) {
    // The drawable, content description and scale type are applied once, inside factory, when the
    // ImageView is created.
    AndroidView(
        factory = { context ->
            ImageView(context).apply {
                setImageResource(drawableRes)
                // The description is assigned only when non-null, leaving the ImageView's own
                // value otherwise.
                contentDescription?.let { it1 ->
                    this.contentDescription = it1
                }
                scaleType = type
            }
        },
        modifier = modifier,
    )
}
