/*
 * Renders one card for a creation module item as a rounded, fixed-height box with layers stacked
 * in order: a background, a column of text, an optional badge and a thumbnail in the bottom-right
 * corner. The background is a remote image or a solid blue fill. Two extension properties read the
 * item: isNoCharacter checks a query flag in its router string, and itemBgUrl reads the background
 * address from extraConfig. Every size is picked from tablet or phone dimension resources through
 * isPadDevice(). A tap passes through a debounced clickable that has no ripple, and it reaches
 * onClick only when the item is non-null.
 */
package com.melberix.lunar.compose.screen.main.creation.component.mergetool

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import com.melberix.compose.component.debouncedNoRippleClickable
import com.melberix.compose.component.toSp
import com.melberix.live.R
import com.melberix.lunar.bean.CreationModuleItem
import com.melberix.lunar.compose.component.image.LoadImage
import com.melberix.utils.util.isPadDevice

val CreationModuleItem?.isNoCharacter: Boolean
    get() {
        this?.router?.let { router ->
            return try {
                // Android's Uri.getQueryParameter throws for non-hierarchical URIs such as
                // "mailto:a", so the catch turns any parse failure into false rather than a crash.
                Uri.parse(router).getQueryParameter("iskidskn") == "true"
            } catch (exception: Exception) {
                false
            }
        }
        // Reached when the item or its router is null, because the let block returns only for a
        // non-null router.
        return false
    }

/**
 * Falls back to an empty string when extraConfig or the key is missing. Any non-null value is
 * converted with toString, so a stored value that is not a string still comes back as text.
 */
val CreationModuleItem.itemBgUrl: String
    get() = this.extraConfig?.get("bgImgUrl")?.toString() ?: ""

@Composable
fun MergeToolItem(
    modifier: Modifier = Modifier,
    item: CreationModuleItem?,
    itemWidth: Dp = Dp.Unspecified,
    onClick: ((item: CreationModuleItem) -> Unit)? = null
) {
    // Needed to turn dp dimension resources into sp font sizes through toSp for the three Text
    // calls below.
    val density = LocalDensity.current
    // The caller's modifier is applied first, then the fixed height and rounded clip. The width is
    // itemWidth when it is given; otherwise the card fills the parent's width.
    Box(
        modifier = modifier
            .height(dimensionResource(if (isPadDevice()) R.dimen.pad_dp_148 else R.dimen.dp_136))
            .clip(RoundedCornerShape(dimensionResource(if (isPadDevice()) R.dimen.pad_dp_16 else R.dimen.dp_16)))
            .then(if (itemWidth != Dp.Unspecified) Modifier.width(itemWidth) else Modifier.fillMaxWidth())
            .debouncedNoRippleClickable {
                // Silently does nothing when either the item or the callback is null.
                item?.let { onClick?.invoke(it) }
            },
        contentAlignment = Alignment.TopStart
    ) {
        // A null item gives a null itemBgUrl, which counts as empty, so a missing item also gets
        // the plain fill.
        if (!item?.itemBgUrl.isNullOrEmpty()) {
            LoadImage(
                modifier = Modifier.fillMaxWidth().fillMaxHeight(),
                url = item?.itemBgUrl,
                placeHolderWidth = dimensionResource(if (isPadDevice()) R.dimen.pad_dp_52 else R.dimen.dp_52),
                placeHolderHeight = dimensionResource(if (isPadDevice()) R.dimen.pad_dp_36 else R.dimen.dp_36),
                placeHolderBackground = Color(0xFF84ADFF)
            )
        } else {
            // This empty column only paints the same blue as the image placeholder, so a card with
            // no background matches one whose image is still loading.
            Column(
                modifier = Modifier.fillMaxWidth().fillMaxHeight()
                    .background(Color(0xFF84ADFF)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {}
        }
        // Box draws its children in declaration order, so this text layer sits above the
        // background and below the thumbnail.
        Column(
            modifier = Modifier.fillMaxWidth().fillMaxHeight()
                .padding(
                    start = dimensionResource(if (isPadDevice()) R.dimen.pad_dp_24 else R.dimen.dp_16),
                    top = dimensionResource(if (isPadDevice()) R.dimen.pad_dp_16 else R.dimen.dp_16),
                    end = dimensionResource(if (isPadDevice()) R.dimen.pad_dp_24 else R.dimen.dp_20),
                    bottom = dimensionResource(if (isPadDevice()) R.dimen.pad_dp_10 else R.dimen.dp_10)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = item?.title ?: "",
                modifier = Modifier.fillMaxWidth(),
                fontSize = (dimensionResource(if (isPadDevice()) R.dimen.pad_dp_26 else R.dimen.dp_20)).toSp(density),
                color = Color.White,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.Start
            )
            Spacer(modifier = Modifier.height(dimensionResource(if (isPadDevice()) R.dimen.pad_dp_4 else R.dimen.dp_2)))
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = item?.subTitle ?: "",
                fontSize = (dimensionResource(if (isPadDevice()) R.dimen.pad_dp_20 else R.dimen.dp_16)).toSp(density),
                color = Color.White,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.Start,
            )
            // The badge and the spacer above it appear only when isNoCharacter is true. The badge
            // box wraps its single fixed label, with its own padding and a translucent black fill.
            if (item.isNoCharacter) {
                Spacer(modifier = Modifier.height(dimensionResource(if (isPadDevice()) R.dimen.pad_dp_8 else R.dimen.dp_8)))
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(dimensionResource(if (isPadDevice()) R.dimen.pad_dp_4 else R.dimen.dp_4)))
                        .background(Color(0x26000000))
                        .padding(
                            horizontal = dimensionResource(if (isPadDevice()) R.dimen.pad_dp_7 else R.dimen.dp_7),
                            vertical = dimensionResource(if (isPadDevice()) R.dimen.pad_dp_5 else R.dimen.dp_5)
                        )
                ) {
                    Text(
                        text = "无字版",
                        fontSize = (dimensionResource(if (isPadDevice()) R.dimen.pad_dp_14 else R.dimen.dp_13)).toSp(density),
                        color = Color.White,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        textAlign = TextAlign.Start,
                    )
                }
            }
        }
        // Declared last so it draws on top of the other layers. Its own align overrides the box's
        // TopStart alignment and pins it to the bottom-right corner.
        LoadImage(
            modifier = Modifier
                .width(dimensionResource(if (isPadDevice()) R.dimen.pad_dp_84 else R.dimen.dp_80))
                .height(dimensionResource(if (isPadDevice()) R.dimen.pad_dp_68 else R.dimen.dp_64))
                .align(Alignment.BottomEnd),
            url = item?.imgUrl,
            placeHolderBackground = Color.Transparent,
            placeHolderWidth = dimensionResource(if (isPadDevice()) R.dimen.pad_dp_84 else R.dimen.dp_80),
            placeHolderHeight = dimensionResource(if (isPadDevice()) R.dimen.pad_dp_68 else R.dimen.dp_64),
        )
    }

}
