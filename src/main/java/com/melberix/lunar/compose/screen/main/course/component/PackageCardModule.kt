/*
 * Renders a course package as a white rounded card, with one set of composables for phone and a
 * mirrored set for pad that swaps every dimension for its pad_dp_ counterpart. Each card reads a
 * PackageItemState and stacks three layers in a Box: a corner label, a column with the name, tag
 * and duration, and teacher rows, and an optional source egg icon pinned to the bottom end. While
 * the icon is shown, the card records the icon's window bounds on every layout pass in remembered
 * state. A tap on the icon hands those bounds to onSourceEggClick. CoursePackageItem wraps the
 * phone card so that a tap anywhere on it calls the item click handler.
 */
package com.melberix.lunar.compose.screen.main.course.component

import android.graphics.Rect
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import coil.compose.AsyncImage
import com.melberix.compose.component.dimensionResourceToSp
import com.melberix.compose.component.noRippleClickable
import com.melberix.lunar.compose.screen.main.course.data.PackageItemState
import com.melberix.lunar.view.SelfStudyTag
import com.melberix.live.R

/**
 * 课包组件
 */
@Composable
fun CoursePackageCard(
    state: PackageItemState,
    modifier: Modifier = Modifier,
    onSourceEggClick: ((Rect) -> Unit)? = null
) {
    // Holds the egg icon's last known window bounds across recompositions. It stays an empty Rect
    // until the icon is first laid out. It is read only inside the click lambda, at tap time, so
    // the callback receives the position from the latest layout.
    var mIconRect by remember { mutableStateOf(Rect()) }
    // The caller's modifier comes before background, so any padding or click handling the caller
    // adds sits outside the white rounded shape. Children are drawn in order, so the egg icon is
    // drawn over the column.
    Box(
        modifier
            .background(Color.White, RoundedCornerShape(dimensionResource(id = R.dimen.dp_16)))
    ) {
        // The row fills the width and arranges to End, which pins the label to the top-right
        // corner. The label's topEnd radius (dp_16) matches the card's corner radius, so the two
        // corners line up. The column that follows is laid over this row, not below it.
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            CourseLabel(
                state.labelName,
                state.labelTextColorId,
                state.labelBgColorId,
            )
        }
        // This column has no end padding. The name's right edge is bounded by its fixed width
        // instead.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(id = R.dimen.dp_16),
                    top = dimensionResource(id = R.dimen.dp_16),
                    bottom = dimensionResource(id = R.dimen.dp_17)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.padding(start = dimensionResource(id = R.dimen.dp_3)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The fixed dp_217 width, one line and Ellipsis cut off a long name with an
                // ellipsis rather than letting it run under the corner label.
                Text(
                    text = state.packageName,
                    modifier = Modifier.width(dimensionResource(id = R.dimen.dp_217)),
                    color = colorResource(state.packageTextColorId),
                    fontSize = dimensionResourceToSp(R.dimen.dp_17),
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            Row(
                modifier = Modifier.padding(
                    start = dimensionResource(id = R.dimen.dp_3),
                    top = dimensionResource(id = R.dimen.dp_6)
                ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The tag is shown when either string is non-empty, and the spacer is added only
                // together with it. With packageTag and courseNumStr both empty, the duration text
                // starts flush at the row's padding.
                if (state.packageTag.isNotEmpty() || state.courseNumStr.isNotEmpty()) {
                    SelfStudyTag(
                        courseTypeStr = state.packageTag,
                        courseNumStr = state.courseNumStr,
                        bgColor = colorResource(id = state.packageTagBgColorId),
                        textColor = colorResource(id = state.packageTagColorId)
                    )
                    Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.dp_4)))
                }
                // The grey color comes from the media player module's R class, not from this
                // module's resources.
                Text(
                    text = state.durationTimeStr,
                    color = colorResource(id = cn.melberix.mediaplayer.R.color.color_93989d),
                    fontSize = dimensionResourceToSp(R.dimen.dp_13)
                )
            }
            // Setting alpha to 0 hides the teacher row but keeps its measured space, so the card's
            // height is the same whether or not teacherInfo is hidden.
            Row(
                modifier = Modifier
                    .padding(
                        start = dimensionResource(id = R.dimen.dp_1),
                        top = dimensionResource(id = R.dimen.dp_20),
                        end = dimensionResource(id = R.dimen.dp_18)
                    )
                    .alpha(if (state.hideTeacherInfo) 0.0f else 1.0f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Coil loads the avatar from teacherAvatar asynchronously. It is clipped to a
                // dp_18 circle and has no content description.
                AsyncImage(
                    model = state.teacherAvatar,
                    modifier = Modifier
                        .size(dimensionResource(id = R.dimen.dp_18))
                        .clip(CircleShape),
                    contentDescription = null,
                )
                Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.dp_4)))
                // When the nickname is empty, the text is blank instead of the teacher_nick_name
                // format filled with an empty name. The Text still takes its line height, so the
                // row keeps its height.
                val teacherStr =
                    if (state.teacherNickName.isNotEmpty()) stringResource(
                        id = R.string.teacher_nick_name,
                        state.teacherNickName
                    ) else ""
                Text(
                    text = teacherStr,
                    color = colorResource(id = cn.melberix.mediaplayer.R.color.color_93989d),
                    fontSize = dimensionResourceToSp(R.dimen.dp_13),
                    lineHeight = dimensionResourceToSp(R.dimen.dp_18),
                )
            }
        }
        // The icon is composed only when sourceEgg is non-null and showCodeEgg is true. A null
        // sourceEgg makes the comparison false.
        val sourceEgg = state.sourceEgg
        if (sourceEgg?.showCodeEgg == true) {
            // Modifier order matters here. Padding is applied before size, so the icon is inset
            // dp_18 from the bottom-right corner. onGloballyPositioned comes after size, so it
            // reports only the dp_26 icon area, without the padding.
            Image(
                painter = painterResource(id = R.mipmap.ic_package_source_egg_icon),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(
                        end = dimensionResource(id = R.dimen.dp_18),
                        bottom = dimensionResource(id = R.dimen.dp_18)
                    )
                    .size(dimensionResource(id = R.dimen.dp_26))
                    .onGloballyPositioned { layoutCoordinates ->
                        val rect = layoutCoordinates.positionInWindow()
                        // positionInWindow gives the float top-left corner, and size gives the
                        // width and height in whole pixels.
                        val size = layoutCoordinates.size
                        // Right and bottom are the top-left plus the size, and toInt truncates
                        // each edge. Example: x = 300.7 with a width of 78 gives left 300 and
                        // right 378, since 378.7 truncates to 378.
                        mIconRect = Rect(
                            rect.x.toInt(),
                            rect.y.toInt(),
                            (rect.x + size.width).toInt(),
                            (rect.y + size.height).toInt()
                        )
                    }
                    .noRippleClickable { onSourceEggClick?.invoke(mIconRect) }
            )
        }
    }
}


/**
 * Draws a corner tab with only the topEnd and bottomStart corners rounded. textColor and
 * backgroundColor are color resource ids resolved through colorResource, not ARGB values.
 */
@Composable
fun CourseLabel(
    text: String,
    textColor: Int,
    backgroundColor: Int,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier
            .background(
                colorResource(backgroundColor),
                RoundedCornerShape(
                    topEnd = dimensionResource(R.dimen.dp_16),
                    bottomStart = dimensionResource(R.dimen.dp_12),
                )
            )
            .padding(
                horizontal = dimensionResource(R.dimen.dp_12),
                vertical = dimensionResource(R.dimen.dp_4),
            )
    ) {
        Text(
            text = text,
            color = colorResource(textColor),
            fontSize = dimensionResourceToSp(R.dimen.dp_12),
            lineHeight = dimensionResourceToSp(R.dimen.dp_14)
        )
    }
}

/**
 * The pad counterpart of CourseLabel. It has the same corner shape with pad_dp_ sizes, slightly
 * taller vertical padding (pad_dp_5) and a larger font.
 */
@Composable
fun CourseLabelPad(
    text: String,
    textColor: Int,
    backgroundColor: Int,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier
            .background(
                colorResource(backgroundColor),
                RoundedCornerShape(
                    topEnd = dimensionResource(R.dimen.pad_dp_16),
                    bottomStart = dimensionResource(R.dimen.pad_dp_12),
                )
            )
            .padding(
                horizontal = dimensionResource(R.dimen.pad_dp_12),
                vertical = dimensionResource(R.dimen.pad_dp_5),
            )
    ) {
        Text(
            text = text,
            color = colorResource(textColor),
            fontSize = dimensionResourceToSp(R.dimen.pad_dp_13),
            lineHeight = dimensionResourceToSp(R.dimen.pad_dp_18)
        )
    }
}

/**
 * Shows the same fields as CoursePackageCard with pad dimensions, but the layout differs. Here the
 * label row is the column's first child, so it pushes the name down instead of overlapping it. The
 * column has no top padding, so the label still touches the card's top edge.
 */
@Composable
fun CoursePackageCardPad(
    state: PackageItemState,
    modifier: Modifier = Modifier,
    onSourceEggClick: ((Rect) -> Unit)? = null
) {
    // Holds the egg icon's window bounds here as well, starting empty and updated on each layout
    // pass of the icon.
    var mIconRect by remember { mutableStateOf(Rect()) }
    Box(
        modifier
            .background(Color.White, RoundedCornerShape(dimensionResource(id = R.dimen.pad_dp_16)))
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(id = R.dimen.pad_dp_24),
                    bottom = dimensionResource(id = R.dimen.pad_dp_20)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // Placed inside the column, the label's right edge meets the card's end because
                // the column has start padding only.
                CourseLabelPad(
                    text = state.labelName,
                    textColor = state.labelTextColorId,
                    backgroundColor = state.labelBgColorId
                )
            }
            Row(
                modifier = Modifier.padding(start = dimensionResource(id = R.dimen.pad_dp_3)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Unlike the phone card, the name has no fixed width. Ellipsis applies only once
                // the text exceeds the width left in its row.
                Text(
                    text = state.packageName,
                    color = colorResource(state.packageTextColorId),
                    fontSize = dimensionResourceToSp(R.dimen.pad_dp_18),
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            Row(
                modifier = Modifier.padding(
                    start = dimensionResource(id = R.dimen.pad_dp_3),
                    top = dimensionResource(id = R.dimen.pad_dp_8)
                ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Applies the same rule as the phone card: the tag and its spacer appear together
                // when either string is non-empty.
                if (state.packageTag.isNotEmpty() || state.courseNumStr.isNotEmpty()) {
                    SelfStudyTag(
                        courseTypeStr = state.packageTag,
                        courseNumStr = state.courseNumStr,
                        bgColor = colorResource(id = state.packageTagBgColorId),
                        textColor = colorResource(id = state.packageTagColorId)
                    )
                    Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.pad_dp_4)))
                }
                Text(
                    text = state.durationTimeStr,
                    color = colorResource(id = cn.melberix.mediaplayer.R.color.color_93989d),
                    fontSize = dimensionResourceToSp(R.dimen.pad_dp_13)
                )
            }
            // An alpha of 0 again keeps the teacher row's space while hiding it, so hiding the
            // teacher does not change the pad card's height.
            Row(
                modifier = Modifier
                    .padding(
                        start = dimensionResource(id = R.dimen.pad_dp_4),
                        top = dimensionResource(id = R.dimen.pad_dp_22),
                        end = dimensionResource(id = R.dimen.pad_dp_21)
                    )
                    .alpha(if (state.hideTeacherInfo) 0.0f else 1.0f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                AsyncImage(
                    model = state.teacherAvatar,
                    modifier = Modifier
                        .size(dimensionResource(id = R.dimen.pad_dp_18))
                        .clip(CircleShape),
                    contentDescription = null,
                )
                Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.pad_dp_4)))

                // An empty nickname yields blank text rather than a formatted string with no name.
                val teacherStr =
                    if (state.teacherNickName.isNotEmpty()) stringResource(
                        id = R.string.teacher_nick_name,
                        state.teacherNickName
                    ) else ""

                Text(
                    text = teacherStr,
                    color = colorResource(id = cn.melberix.mediaplayer.R.color.color_93989d),
                    fontSize = dimensionResourceToSp(R.dimen.pad_dp_13),
                    lineHeight = dimensionResourceToSp(R.dimen.pad_dp_18),
                )
            }
        }
        val sourceEgg = state.sourceEgg
        // The icon appears only when sourceEgg exists and showCodeEgg is true.
        if (sourceEgg?.showCodeEgg == true) {
            // Padding comes before size, so the icon sits pad_dp_21 from the end and pad_dp_22
            // from the bottom. The reported bounds cover only the pad_dp_30 icon.
            Image(
                painter = painterResource(id = R.mipmap.ic_package_source_egg_icon),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(
                        end = dimensionResource(id = R.dimen.pad_dp_21),
                        bottom = dimensionResource(id = R.dimen.pad_dp_22)
                    )
                    .size(dimensionResource(id = R.dimen.pad_dp_30))
                    .onGloballyPositioned { layoutCoordinates ->
                        val rect = layoutCoordinates.positionInWindow()
                        val size = layoutCoordinates.size
                        // Builds the bounds the same way as the phone card: the window top-left
                        // plus the pixel size, with each edge truncated by toInt.
                        mIconRect = Rect(
                            rect.x.toInt(),
                            rect.y.toInt(),
                            (rect.x + size.width).toInt(),
                            (rect.y + size.height).toInt()
                        )
                    }
                    .noRippleClickable { onSourceEggClick?.invoke(mIconRect) }
            )
        }
    }

}

/**
 * 手机课包列表中的一项：课包卡片，点击进入课包详情
 */
@Composable
fun CoursePackageItem(
    item: PackageItemState,
    onItemClick: () -> Unit,
    onSourceEggClick: ((Rect) -> Unit)? = null
) {
    // The click modifier is passed as the card's modifier, so it wraps outside the white
    // background and covers the whole card, egg icon area included.
    CoursePackageCard(
        state = item,
        modifier = Modifier.noRippleClickable { onItemClick() },
        onSourceEggClick = onSourceEggClick
    )
}
