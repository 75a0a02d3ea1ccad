/*
 * Shows a grey hint text while the feedback page's comment is empty, then draws the real text
 * field in every case.
 */
package com.melberix.lunar.compose.screen.aispirit.component.feedback

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource

import com.melberix.compose.component.dimensionResourceToSp
import com.melberix.live.R
import com.melberix.lunar.compose.screen.aispirit.data.FeedbackPageState

/**
 * 输入框内容为空时显示提示文字。
 */
@Composable
internal fun PadCommentPlaceholderDecoration(
    feedbackPageState: State<FeedbackPageState>,
    innerTextField: @Composable () -> Unit
) {
    // The check reads State.value, so the hint appears or disappears on recomposition whenever the
    // comment becomes empty or non-empty.
    if (feedbackPageState.value.comment.isEmpty()) {
        Text(
            stringResource(2131886146),
            color = colorResource(cn.melberix.mediaplayer.R.color.color_93989d),
            fontSize = dimensionResourceToSp(R.dimen.pad_dp_18)
        )
    }
    // Called whether or not the hint is shown, so the editable field is always present next to it.
    innerTextField()
}
