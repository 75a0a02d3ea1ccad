/*
 * Draws the course package page from the state of CoursePackageViewModel. The first lambda only
 * calls CoursePackagePageContent. The second runs inside MVIContent, collects the view model's
 * page-state and course-status flows, and builds a status placeholder, a header bar and a grid of
 * package cards from them. The grid's window bounds are written into a remembered Rect that each
 * card's source-egg bubble action reads. Effects from the view model go to handlePackageEffect
 * along with the current context.
 */
package com.melberix.lunar.compose.screen.main.course.component

import android.graphics.Rect
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toAndroidRect
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.melberix.compose.component.noRippleClickable
import com.melberix.compose.mvi.MVIContent
import com.melberix.live.R
import com.melberix.lunar.compose.screen.main.course.data.CoursePackageEffect
import com.melberix.lunar.compose.screen.main.course.viewmodel.CoursePackageViewModel
import com.melberix.lunar.compose.screen.main.course.viewmodel.handlePackageEffect

/**
 * Each lambda is a val, so it is built once and the same instance is reused wherever it is
 * referenced.
 */
internal object ComposableSingletonsCoursePackagePageKt {
  /**
   * The phone page content.
   */
  internal val lambda_1: @Composable () -> Unit = {
    CoursePackagePageContent()
  }

  /**
   * The Rect is remembered so it survives recomposition, and it stays an empty Rect until the
   * grid's first layout reports its bounds.
   */
  internal val lambda_2: @Composable () -> Unit = {
    val context = LocalContext.current
    val containerRect = remember { mutableStateOf(Rect()) }
    val configuration = LocalConfiguration.current
    MVIContent(viewModel<CoursePackageViewModel>(), { viewModel: CoursePackageViewModel ->
      val packageItemState by viewModel.packagePageStateFlow.collectAsState()
      // Both states come from collectAsState, so a new emission on either flow recomposes this
      // content.
      val courseStatusState by viewModel.courseStatusFlow.collectAsState()
      // The placeholder fills the whole area and is centered there, so what it shows depends only
      // on courseStatusState.
      Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // Retry asks the view model for the package data again, which updates courseStatusFlow.
        CommonStatusPlaceHolder(courseStatusState, onClick = GetPackageDataAction(viewModel))
      }
      Column(Modifier.fillMaxSize()) {
        // The header takes the filter options, the flag that hides them, and back and menu actions
        // bound to the same view model.
        CourseHeaderBarPad(
            packageItemState.optionStateList,
            packageItemState.hideFilterOption,
            BackAction(viewModel),
            MenuItemClickAction(viewModel)
        )
        // Wide screens get three columns and narrower side padding
        val isWideScreen = configuration.screenWidthDp >= 1080
        // The width test includes 1080, so at 1080 dp or more the grid has three columns with
        // pad_dp_32 sides, and at 800 dp it has two columns with pad_dp_92 sides. The scroll state
        // comes from the view model instead of being remembered here.
        LazyVerticalGrid(
            columns = GridCells.Fixed(if (isWideScreen) 3 else 2),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = dimensionResource(R.dimen.pad_dp_20),
                    start = dimensionResource(if (isWideScreen) R.dimen.pad_dp_32 else R.dimen.pad_dp_92),
                    end = dimensionResource(if (isWideScreen) R.dimen.pad_dp_32 else R.dimen.pad_dp_92)
                )
                .onGloballyPositioned(ContainerRectAction(containerRect)),
            state = viewModel.gridScrollState,
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.pad_dp_20)),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.pad_dp_20))
        ) {
          // An empty list renders no cards. The source-egg bubble is placed against the latest
          // grid bounds, which may still be empty before the first layout.
          items(packageItemState.packageItemStateList) { state ->
            CoursePackageCardPad(
                state,
                Modifier.noRippleClickable(PackageDetailAction(state, viewModel)),
                SourceEggBubbleAction(state, viewModel, containerRect)
            )
          }
        }
      }
    }) { effect: CoursePackageEffect ->
      handlePackageEffect(effect, context)
    }
  }
}
