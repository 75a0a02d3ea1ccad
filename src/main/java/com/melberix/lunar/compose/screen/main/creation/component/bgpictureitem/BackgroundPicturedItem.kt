/*
 * Draws a creation-module card as a fixed-height rounded box. The background is an image whose URL
 * comes from the item's extra config, or a flat light fill when there is no such URL. Title,
 * subtitle and an optional corner image are drawn on top. The overlay waits on bgSucceed, which
 * the image loader's callback sets, or which is set directly when no background URL exists. Every
 * size comes from a pair of dimension resources, picked by whether the device counts as a pad.
 */
package com.melberix.lunar.compose.screen.main.creation.component.bgpictureitem

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.melberix.compose.component.toSp
import com.melberix.live.R
import com.melberix.lunar.bean.CreationModuleItem
import com.melberix.lunar.compose.component.image.LoadImage
import com.melberix.utils.util.isPadDevice

@Composable
fun BackgroundPicturedItem(
    modifier: Modifier = Modifier,
    item: CreationModuleItem?,
) {
    val context = LocalContext.current
    // Chooses between the pad and phone resource in each dimension pair below.
    val isPadDevice = isPadDevice(context)

    // The current density is kept so dp dimensions can be turned into sp font sizes with toSp.
    val sp = LocalDensity.current

    // Gates the whole overlay and starts false, so no text or corner image appears until the
    // background has finished loading or is known to be absent.
    var bgSucceed by remember { mutableStateOf(false) }

    val boxHeight: Dp =
        dimensionResource(id = if (isPadDevice) R.dimen.pad_dp_80 else R.dimen.dp_76)
    val loadImageWidth: Dp =
        dimensionResource(id = if (isPadDevice) R.dimen.pad_dp_52 else R.dimen.dp_52)
    val loadImageHeight: Dp =
        dimensionResource(id = if (isPadDevice) R.dimen.pad_dp_36 else R.dimen.dp_36)
    val roundCornerRadius: Dp =
        dimensionResource(id = if (isPadDevice()) R.dimen.pad_dp_12 else R.dimen.dp_12)
    val paddingStart: Dp =
        dimensionResource(id = if (isPadDevice) R.dimen.pad_dp_20 else R.dimen.dp_20)
    val imagePaddingEnd: Dp =
        dimensionResource(id = if (isPadDevice) R.dimen.pad_dp_16 else R.dimen.dp_12)

    val paddingTop: Dp =
        dimensionResource(id = if (isPadDevice) R.dimen.pad_dp_28 else R.dimen.dp_8)
    val horizontalSpace: Dp =
        dimensionResource(id = if (isPadDevice) R.dimen.pad_dp_8 else R.dimen.dp_4)

    // Font sizes are read as dp dimensions and then converted to sp; for example, the title uses
    // the 22 dp resource on a pad and the 16 dp resource otherwise.
    val titleTextFontSize: TextUnit =
        dimensionResource(id = if (isPadDevice) R.dimen.pad_dp_22 else R.dimen.dp_16).toSp(sp)
    val subTitleTextFontSize: TextUnit =
        dimensionResource(id = if (isPadDevice) R.dimen.pad_dp_16 else R.dimen.dp_14).toSp(sp)


    // A null item gives a null URL, which takes the plain-fill branch below.
    val imgUrl = item?.let { getItemBgUrl(it) }
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(boxHeight)
            .clip(RoundedCornerShape(roundCornerRadius))
    ) {
        // isNullOrBlank covers a null item, a missing key and a whitespace-only URL alike.
        if (!imgUrl.isNullOrBlank()) {
            // Corner radius is zero here because the outer Box already clips to the rounded shape.
            LoadImage(
                modifier = Modifier.fillMaxSize(),
                url = imgUrl,
                placeHolderWidth = loadImageWidth,
                placeHolderHeight = loadImageHeight,
                cornerRadius = 0.dp,
                onLoadState = {
                    bgSucceed = it
                }
            )
        } else {
            // With no image to wait for, the overlay is enabled at once over the plain fill.
            bgSucceed = true
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .background(Color(0xFFF4FAFF))
            ) {

            }
        }

        if (bgSucceed) {
            // The end padding uses the same pad resource on every device, keeping the text clear
            // of the corner image drawn at the top end.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = paddingStart,
                        top = paddingTop,
                        end = dimensionResource(id = R.dimen.pad_dp_112)
                    )
                    .align(Alignment.TopStart),
                horizontalArrangement = Arrangement.spacedBy(horizontalSpace),
                verticalAlignment = Alignment.Top
            ) {
                // weight(1f) gives the text column the width left in the row, so long titles are
                // cut by the single-line ellipsis rather than pushing the layout.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(
                            top = dimensionResource(id = if (isPadDevice) R.dimen.pad_dp_0 else R.dimen.dp_6)
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = item?.title ?: "",
                        color = Color(0xFF1C1E20),
                        fontSize = titleTextFontSize,
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )

                    Text(
                        text = item?.subTitle ?: "",
                        modifier = Modifier
                            .padding(
                                top = dimensionResource(id = R.dimen.pad_dp_10)
                            ),
                        color = Color(0xFF5C6167),
                        fontSize = subTitleTextFontSize,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }

            // The corner image uses item.imgUrl, a separate field from the background URL, and is
            // drawn only when that field is non-null and not blank.
            item?.imgUrl?.let {
                if (it.isNotBlank()) {
                    Box(
                        modifier = Modifier
                            .padding(
                                top = dimensionResource(id = R.dimen.pad_dp_16),
                                end = imagePaddingEnd,
                            )
                            .align(Alignment.TopEnd)
                    ) {
                        // Loaded with Coil into a fixed square taken from one resource on both
                        // device types, and cropped to fill it.
                        AsyncImage(
                            model = item.imgUrl,
                            contentDescription = null,
                            modifier = Modifier
                                .width(dimensionResource(id = R.dimen.pad_dp_80))
                                .height(dimensionResource(id = R.dimen.pad_dp_80)),
                            contentScale = ContentScale.Crop
                        )
                    }
                }
            }
        }
    }
}

/**
 * Reads the "bgImgUrl" entry from extraConfig and turns it into text with toString. A missing
 * config map or a missing key gives an empty string, which the caller treats as having no
 * background.
 */
fun getItemBgUrl(item: CreationModuleItem): String {
    return item.extraConfig?.get("bgImgUrl")?.toString() ?: ""
}
