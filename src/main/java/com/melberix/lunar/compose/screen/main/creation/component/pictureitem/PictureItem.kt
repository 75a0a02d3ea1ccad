/*
 * Draws a rounded card for a creation module item, with sizes taken from pad or phone dimension
 * resources. A full-size background image loads first. Only after its loader reports success are
 * the side image, title and subtitle, and optional second image drawn over it. The link between
 * the two stages is a remembered boolean that the loader's callback sets.
 */
package com.melberix.lunar.compose.screen.main.creation.component.pictureitem

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.melberix.compose.component.toSp
import com.melberix.live.R
import com.melberix.lunar.bean.CreationModuleItem
import com.melberix.lunar.compose.component.image.LoadImage
import com.melberix.utils.util.isPadDevice

@Composable
fun PictureItem(
    modifier: Modifier = Modifier,
    item: CreationModuleItem?,
) {
    val isPad = isPadDevice(LocalContext.current)
    val density = LocalDensity.current
    // Remembered across recompositions and starts false, so only the background loader shows at
    // first; a later false result from onLoadState hides the overlays again.
    val isSucceed = remember { mutableStateOf(false) }
    val boxHeight = dimensionResource(if (isPad) R.dimen.pad_dp_80 else R.dimen.dp_76)
    val imgSize = dimensionResource(if (isPad) R.dimen.pad_dp_52 else R.dimen.dp_52)
    val loadingSize = dimensionResource(if (isPad) R.dimen.pad_dp_36 else R.dimen.dp_36)
    val cornerRadius = dimensionResource(if (isPadDevice()) R.dimen.pad_dp_12 else R.dimen.dp_12)
    val textPadding = dimensionResource(
        if (isPad) R.dimen.pad_dp_87 else R.dimen.dp_83
    )
    val textEndPadding = dimensionResource(
        if (isPad) R.dimen.pad_dp_15 else R.dimen.dp_12
    )
    val textRowSpacing = dimensionResource(if (isPad) R.dimen.pad_dp_8 else R.dimen.dp_4)
    val textColumnSpacing = dimensionResource(if (isPad) R.dimen.pad_dp_4 else R.dimen.dp_4)
    // Text sizes come from dimension resources converted with the current density, so both text
    // sizes are switched by the pad or phone choice.
    val titleTextSize = (dimensionResource(if (isPad) R.dimen.pad_dp_18 else R.dimen.dp_18)).toSp(density)
    val subTitleTextSize = (dimensionResource(if (isPad) R.dimen.pad_dp_14 else R.dimen.dp_13)).toSp(density)
    val expandImgWidth = dimensionResource(if (isPad) R.dimen.pad_dp_96 else R.dimen.dp_96)
    val expandImgHeight = dimensionResource(if (isPad) R.dimen.pad_dp_36 else R.dimen.dp_34)
    // The ratio gives the side image about the same width on both layouts: if pad_dp_80 and dp_76
    // resolve to 80dp and 76dp, then 80 × 1.5875 and 76 × 1.671052631578947 both come to 127dp.
    val xyRatio = if (isPad) 1.5875f else 1.671052631578947f

    // The clip rounds every child, including the overlays, so the children need no corner rounding
    // of their own.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(boxHeight)
            .clip(RoundedCornerShape(cornerRadius)),
        contentAlignment = Alignment.TopStart
    ) {
        // Corner radius is 0 here because the Box clip already rounds the card; the placeholder
        // sizes apply while the URL is loading.
        LoadImage(
            modifier = Modifier.fillMaxSize(),
            url = item?.imgUrl,
            placeHolderWidth = imgSize,
            placeHolderHeight = loadingSize,
            cornerRadius = 0.dp,
            onLoadState = fun(result: Boolean) {
                // The Boolean result drives the overlay branch below through isSucceed.
                isSucceed.value = result
            }
        )
        if (isSucceed.value) {
            // Placed at the top start by the Box alignment; its height fills the card and its
            // width follows from xyRatio, with Crop filling that area.
            AsyncImage(
                model = item?.imgUrlExpand1,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxHeight()
                    .aspectRatio(xyRatio),
                contentScale = ContentScale.Crop
            )
            // Drawn after the side image so it sits on top of it, centred vertically; the start
            // inset places the text relative to the card's left edge.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = textPadding, end = textEndPadding)
                    .align(Alignment.CenterStart),
                horizontalArrangement = Arrangement.spacedBy(textRowSpacing),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weight 1 gives the text column the width left after the fixed-size second image,
                // so long titles are cut to one line with an ellipsis instead of pushing the image
                // out.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(textColumnSpacing),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = item?.title ?: "",
                        color = Color.White,
                        fontSize = titleTextSize,
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    Text(
                        text = item?.subTitle ?: "",
                        color = Color.White,
                        fontSize = subTitleTextSize,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                // A null item yields null, which isNullOrBlank counts as blank, so the second
                // image is drawn only for a non-blank imgUrlExpand2.
                if (!(item?.imgUrlExpand2.isNullOrBlank())) {
                    AsyncImage(
                        model = item?.imgUrlExpand2,
                        contentDescription = null,
                        modifier = Modifier
                            .width(expandImgWidth)
                            .height(expandImgHeight),
                        contentScale = ContentScale.Crop
                    )
                }
            }
        }
    }
}
