/*
 * Builds the feedback sheet for the AI spirit screen as Compose UI, with one layout for tablets
 * and one for phones. FeedbackPage creates or reuses an AiSpiritFeedbackViewModel around the given
 * repository, then picks PadFeedbackPage or PhoneFeedbackPage with isPadDevice. Both layouts read
 * the view model's feedbackFlow for the comment text, the input hint flag and the submit-enabled
 * flag, and they report user actions back to the view model through helper callbacks and
 * FeedbackIntent.Submit. Effects come back through MVIContent: FocusCommentField is handled inside
 * the page by focusing the comment field, and every other effect is passed to the caller's
 * handleEffect.
 */
package com.melberix.lunar.compose.screen.aispirit.component.feedback

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.melberix.compose.component.CommonButton
import com.melberix.compose.component.dimensionResourceToSp
import com.melberix.compose.mvi.MVIContent
import com.melberix.live.R
import com.melberix.lunar.compose.screen.aispirit.data.FeedbackEffect
import com.melberix.lunar.compose.screen.aispirit.data.FeedbackIntent
import com.melberix.lunar.compose.screen.aispirit.repository.AiSpiritFeedbackRepository
import com.melberix.lunar.compose.screen.aispirit.viewmodel.AiSpiritFeedbackViewModel
import com.melberix.utils.util.isPadDevice

/**
 * Entry point for the feedback sheet. The caller supplies the data source and a handler for any
 * effect the page does not consume itself.
 */
@Composable
fun FeedbackPage(
    repository: AiSpiritFeedbackRepository,
    handleEffect: (effect: FeedbackEffect) -> Unit,
) {
    // viewModel() returns the instance already held by the current ViewModelStoreOwner when one
    // exists, so the initializer runs only on first creation. A different repository passed on a
    // later recomposition does not replace the one the existing view model was built with.
    val aiSpiritFeedbackViewModel = viewModel<AiSpiritFeedbackViewModel>(
        factory = viewModelFactory {
            // The factory builds the view model from the repository parameter, because
            // AiSpiritFeedbackViewModel takes constructor arguments and so cannot be created by
            // the default factory.
            initializer {
                AiSpiritFeedbackViewModel(
                    repository = repository,
                )
            }
        },
    )
    // Both branches get the same view model instance, so switching layout does not lose the
    // comment or the selected state held in feedbackFlow.
    val isPad = isPadDevice()
    if (isPad) {
        PadFeedbackPage(
            viewModel = aiSpiritFeedbackViewModel,
            handleEffect = handleEffect,
        )
    } else {
        PhoneFeedbackPage(
            viewModel = aiSpiritFeedbackViewModel,
            handleEffect = handleEffect,
        )
    }
}

/**
 * FlowRow is still marked experimental in this Compose layout version, which is why the opt-in is
 * needed.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun PhoneFeedbackPage(
    viewModel: AiSpiritFeedbackViewModel,
    handleEffect: (effect: FeedbackEffect) -> Unit,
) {
    // The FocusRequester is remembered so the same instance is attached to the text field and used
    // by the effect handler across recompositions. Focus can only move once the field carrying
    // this requester is in the composition.
    val commentFocusRequester = remember {
        FocusRequester()
    }
    // Focus requests for the comment field are handled here; other effects go to the caller.
    val handleEffectHandle: (FeedbackEffect) -> Unit = remember(handleEffect) {
        {
            // FocusCommentField never reaches the caller. Any other FeedbackEffect is forwarded
            // unchanged.
            if (it is FeedbackEffect.FocusCommentField) {
                commentFocusRequester.requestFocus()
            } else {
                handleEffect(it)
            }
        }
    }
    // MVIContent gets the wrapped handler, not the caller's handleEffect, so focus effects are
    // handled here first.
    MVIContent(
        viewModel = viewModel,
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        Color.White,
                        RoundedCornerShape(
                            topStart = dimensionResource(R.dimen.dp_16),
                            topEnd = dimensionResource(R.dimen.dp_16),
                        ),
                    )
                    .padding(
                        top = dimensionResource(R.dimen.dp_20),
                        bottom = dimensionResource(R.dimen.dp_12),
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Reading uiState.value inside this block subscribes the composition to
                // feedbackFlow. Each new state recomposes the hint, the text field and the submit
                // button's enabled state.
                val uiState = viewModel.feedbackFlow.collectAsState()

                // The screen height comes from the current configuration in dp, so the scroll cap
                // below follows rotation and window size changes.
                val screenHeight = LocalConfiguration.current.screenHeightDp.dp

                // The phone title is 44 units high. Its close action comes from
                // PhoneDismissAction, built around the same view model.
                FeedbackTitle(
                    fontSize = dimensionResourceToSp(R.dimen.dp_18),
                    imageSize = dimensionResource(R.dimen.dp_24),
                    endSpacing = dimensionResource(R.dimen.dp_16),
                    callback = PhoneDismissAction(viewModel),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(R.dimen.dp_44)),
                )

                // Example: on an 800dp screen where the three resources resolve to 20, 44 and
                // 67dp, the scrollable area is capped at 669dp. Taller content scrolls instead of
                // pushing the submit button off screen.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = dimensionResource(R.dimen.dp_20))
                        // Screen height minus the top padding, the title and the bottom button area
                        .heightIn(
                            max =
                                screenHeight - dimensionResource(R.dimen.dp_20) -
                                    dimensionResource(R.dimen.dp_44) -
                                    dimensionResource(R.dimen.dp_67),
                        )
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The FlowRow wraps its options onto new lines when the width runs out, with
                    // equal 10-unit gaps both across and down.
                    FlowRow(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_10)),
                        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_10)),
                    ) {
                        // FeedbackTitlesContent returns a function that is then applied to this
                        // FlowRowScope, so the options it produces are laid out as children of the
                        // FlowRow.
                        FeedbackTitlesContent(uiState, viewModel)(this)
                    }

                    // The hint box keeps its fixed 28-unit height even when the hint is hidden, so
                    // showing or hiding the hint does not shift the text field.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(dimensionResource(R.dimen.dp_28)),
                        contentAlignment = Alignment.CenterStart,
                    ) {
                        // showInputHint is decided by the view model's state. The page only shows
                        // or hides the warning text.
                        if (uiState.value.showInputHint) {
                            Text(
                                text = stringResource(R.string.inputContent),
                                color = colorResource(R.color.yellowFFB700),
                                fontSize = dimensionResourceToSp(R.dimen.dp_12),
                            )
                        }
                    }

                    // Fixed-height grey panel that holds the comment field. Its inner padding
                    // keeps the text away from the rounded edges.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(dimensionResource(R.dimen.dp_104))
                            .background(
                                colorResource(R.color.grayF6F8F9),
                                RoundedCornerShape(dimensionResource(R.dimen.dp_8)),
                            )
                            .padding(
                                horizontal = dimensionResource(R.dimen.dp_12),
                                vertical = dimensionResource(R.dimen.dp_8),
                            ),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // The field shows uiState.value.comment and sends each edit to
                        // FeedbackInputHandler. The text changes on screen only after the view
                        // model puts the new comment into feedbackFlow.
                        BasicTextField(
                            value = uiState.value.comment,
                            onValueChange = FeedbackInputHandler(viewModel),
                            modifier = Modifier
                                .fillMaxSize()
                                .focusRequester(commentFocusRequester),
                            textStyle = TextStyle(
                                color = colorResource(R.color.color_1C1E20),
                                fontSize = dimensionResourceToSp(R.dimen.dp_16),
                            ),
                            cursorBrush = SolidColor(
                                colorResource(R.color.yellowFFB700),
                            ),
                            decorationBox = { innerTextField ->
                                Box(
                                    modifier = Modifier
                                        .fillMaxSize(),
                                    contentAlignment = Alignment.TopStart,
                                ) {
                                    // The placeholder is drawn only while the stored comment is
                                    // empty. It disappears as soon as the state holds at least one
                                    // character.
                                    if (uiState.value.comment.isEmpty()) {
                                        Text(
                                            text = stringResource(R.string.describe_product_problem),
                                            color = colorResource(R.color.colorB7BABC),
                                            fontSize = dimensionResourceToSp(R.dimen.dp_16),
                                        )
                                    }
                                    // innerTextField is drawn after the placeholder, so the
                                    // editable text and the cursor sit on top of it in the same
                                    // box.
                                    innerTextField()
                                }
                            },
                        )
                    }
                }

                // The spacer separates the scrollable area from the button, and it sits outside
                // the scroll so the button stays fixed below it.
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))

                // The button is disabled while submitEnabled is false. When enabled, a tap sends
                // only the Submit intent, and any result arrives as an effect through
                // handleEffectHandle.
                CommonButton(
                    text = stringResource(R.string.submit),
                    textSize = dimensionResourceToSp(R.dimen.dp_20),
                    shape = RoundedCornerShape(
                        topStart = dimensionResource(R.dimen.dp_6),
                        bottomStart = dimensionResource(R.dimen.dp_6),
                        bottomEnd = dimensionResource(R.dimen.dp_37),
                        topEnd = dimensionResource(R.dimen.dp_37),
                    ),
                    onClick = {
                        viewModel.sendIntent(FeedbackIntent.Submit)
                    },
                    modifier = Modifier
                        .width(dimensionResource(R.dimen.dp_335))
                        .height(dimensionResource(R.dimen.dp_48)),
                    enabled = uiState.value.submitEnabled,
                )
            }
        },
        handleEffect = handleEffectHandle,
    )
}

/**
 * Tablet version of the sheet. It uses pad_ dimension resources, a horizontal LazyRow for the
 * options and a fixed-height cap on the scrollable area.
 */
@Composable
fun PadFeedbackPage(
    viewModel: AiSpiritFeedbackViewModel,
    handleEffect: (effect: FeedbackEffect) -> Unit,
) {
    // A separate requester is kept for this layout and is attached to the tablet text field below.
    val commentFocusRequester = remember {
        FocusRequester()
    }
    // Focus requests for the comment field are handled here; other effects go to the caller.
    val handleEffectHandle: (FeedbackEffect) -> Unit = remember(handleEffect) {
        {
            // Same routing as the phone layout: focus effects stay here and every other effect
            // goes to handleEffect.
            if (it is FeedbackEffect.FocusCommentField) {
                commentFocusRequester.requestFocus()
            } else {
                handleEffect(it)
            }
        }
    }
    // The content lambda's viewModel parameter, supplied by MVIContent, shadows the function
    // parameter, so everything inside the Column uses the value MVIContent passes in.
    MVIContent(
        viewModel = viewModel,
        content = { viewModel ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        Color.White,
                        RoundedCornerShape(
                            topStart = dimensionResource(R.dimen.pad_dp_20),
                            topEnd = dimensionResource(R.dimen.pad_dp_20),
                        ),
                    )
                    .padding(
                        top = dimensionResource(R.dimen.pad_dp_16),
                        bottom = dimensionResource(R.dimen.pad_dp_12),
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // As on the phone, reading uiState.value in this scope drives recomposition of the
                // hint, the field and the button.
                val uiState = viewModel.feedbackFlow.collectAsState()

                // The tablet title uses larger text and icon sizes, and its close action comes
                // from PadFeedbackDismissAction.
                FeedbackTitle(
                    fontSize = dimensionResourceToSp(R.dimen.pad_dp_24),
                    imageSize = dimensionResource(R.dimen.pad_dp_32),
                    endSpacing = dimensionResource(R.dimen.pad_dp_24),
                    callback = PadFeedbackDismissAction(viewModel),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(R.dimen.pad_dp_68)),
                )

                // Unlike the phone layout, the cap here is a fixed pad_dp_190 and does not depend
                // on screen height.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = dimensionResource(R.dimen.pad_dp_190))
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The options scroll sideways in a single row here instead of wrapping, with a
                    // 20-unit gap between items.
                    LazyRow (
                        modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.pad_dp_36)),
                        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.pad_dp_20)),
                    ) {
                        // PadFeedbackRowContent runs in the LazyRow's item-building scope and
                        // receives the same state holder the rest of the page reads.
                        PadFeedbackRowContent(viewModel, uiState)
                    }
                    // The 8-unit top padding sits inside the fixed 30-unit height, which leaves
                    // the hint about 22 units of room.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(dimensionResource(R.dimen.pad_dp_30))
                            .padding(
                                start = dimensionResource(R.dimen.pad_dp_36),
                                top = dimensionResource(R.dimen.pad_dp_8),
                            ),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // Same hint rule as on the phone, shown in a slightly smaller font.
                        if (uiState.value.showInputHint) {
                            Text(
                                text = stringResource(R.string.inputContent),
                                color = colorResource(R.color.yellowFFB700),
                                fontSize = dimensionResourceToSp(R.dimen.pad_dp_13),
                            )
                        }
                    }
                    // The outer box supplies the 36-unit side inset. The inner box below draws the
                    // grey rounded panel inside that inset.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(dimensionResource(R.dimen.pad_dp_120))
                            .padding(horizontal = dimensionResource(R.dimen.pad_dp_36)),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // Background is applied before padding, so the grey fills the whole inset
                        // area and the text is indented 16 units inside it.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(
                                    colorResource(R.color.grayF6F8F9),
                                    RoundedCornerShape(
                                        dimensionResource(R.dimen.pad_dp_10)
                                    )
                                )
                                .padding(
                                    horizontal = dimensionResource(R.dimen.pad_dp_16),
                                    vertical = dimensionResource(R.dimen.pad_dp_8)
                                ),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            // Edits go to PadKeyboardInputAction, and the displayed text comes
                            // only from the state, just as on the phone.
                            BasicTextField(
                                value = uiState.value.comment,
                                onValueChange = PadKeyboardInputAction(viewModel),
                                modifier = Modifier
                                    .fillMaxSize()
                                    .focusRequester(commentFocusRequester),
                                textStyle = TextStyle(
                                    color = colorResource(R.color.color_1C1E20),
                                    fontSize = dimensionResourceToSp(R.dimen.pad_dp_18),
                                ),
                                cursorBrush = SolidColor(
                                    colorResource(R.color.yellowFFB700),
                                ),
                                decorationBox = { innerTextField ->
                                    Box(
                                        modifier = Modifier
                                            .fillMaxSize(),
                                        contentAlignment = Alignment.TopStart,
                                    ) {
                                        // The placeholder uses the same 18-unit size as the typed
                                        // text, so the text does not jump when the first character
                                        // replaces it.
                                        if (uiState.value.comment.isEmpty()) {
                                            Text(
                                                text = stringResource(R.string.describe_product_problem),
                                                color = colorResource(R.color.colorB7BABC),
                                                fontSize = dimensionResourceToSp(R.dimen.pad_dp_18),
                                            )
                                        }
                                        // The placeholder is drawn first and innerTextField is
                                        // drawn over it in the same box.
                                        innerTextField()
                                    }
                                },
                            )
                        }
                    }

                }

                // Fixed gap above the tablet submit button, outside the scrollable column.
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.pad_dp_12)))

                // The button fills the width, and its padding comes after height, so the 36-unit
                // side inset sits inside the 48-unit-high slot rather than adding to it. It is
                // enabled by submitEnabled, and a tap sends FeedbackIntent.Submit.
                CommonButton(
                    text = stringResource(R.string.submit),
                    textSize = dimensionResourceToSp(R.dimen.pad_dp_20),
                    shape = RoundedCornerShape(
                        topStart = dimensionResource(R.dimen.pad_dp_6),
                        bottomStart = dimensionResource(R.dimen.pad_dp_6),
                        bottomEnd = dimensionResource(R.dimen.pad_dp_24),
                        topEnd = dimensionResource(R.dimen.pad_dp_24),
                    ),
                    onClick = {
                        viewModel.sendIntent(FeedbackIntent.Submit)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(R.dimen.pad_dp_48))
                        .padding(horizontal = dimensionResource(R.dimen.pad_dp_36)),
                    enabled = uiState.value.submitEnabled
                )

            }
        },
        handleEffect = handleEffectHandle,
    )
}
