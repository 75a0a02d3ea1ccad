/*
 * Builds the profile header of the mine screen in Compose, in a phone layout and a pad layout.
 * LoginSection and LoginPadSection read MineItemState.LoginState and branch on isLogin. A
 * logged-in user gets a row with the avatar, nickname, ID text and a badge image. A logged-out
 * user gets a placeholder avatar and a gradient login-or-register button. Both layouts draw the
 * avatar through BaseAvatar, via Avatar and AvatarPad, which differ only in the dimension
 * resources they pass, and every tap is forwarded to a caller lambda: onAvatarClick gets true from
 * the logged-in avatars and false from each logged-out target.
 */
package com.melberix.lunar.compose.screen.main.mine.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import coil.compose.AsyncImage
import com.melberix.compose.component.dimensionResourceToSp
import com.melberix.compose.component.noRippleClickable
import com.melberix.compose.component.pxToDp
import com.melberix.lunar.compose.screen.main.mine.data.MineItemState
import com.melberix.utils.util.CuBarUtils
import com.melberix.live.R
import cn.melberix.mediaplayer.R as MediaPlayerR

/**
 * Phone header. Unlike LoginPadSection, it adds a card image and a scan icon, and it offsets its
 * content by the status bar height so it can be drawn edge to edge.
 */
@Composable
fun LoginSection(
    state: MineItemState.LoginState,
    onAvatarClick: (isEdit: Boolean) -> Unit,
    onCertificateClick: () -> Unit,
    onIdClick: () -> Unit,
    onScanClick:()->Unit,
) {
    // Density converts the pixel height from CuBarUtils into Dp; because remember has no keys, the
    // value is computed once and is not refreshed if the status bar or density later changes.
    val density = LocalDensity.current
    // Status bar height, used to push the header content below it
    val statusBarHeight = remember { CuBarUtils.getStatusBarHeight().pxToDp(density) }
    // The outer Box stacks its children in order, so the card image is drawn first and lies behind
    // the scan row and the login content.
    Box(
        Modifier
            .padding(bottom = dimensionResource(R.dimen.dp_20))
    ) {
        // Decorative card in the top-start corner, inset dp_8 from the start edge; it has no click
        // handler.
        Box(Modifier.padding(start = dimensionResource(R.dimen.dp_8))) {
            Image(
                painterResource(R.drawable.img_mine_card),
                contentDescription = null,
                modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_126))
                    .height(dimensionResource(R.dimen.dp_148)),
            )
        }

        // Both the scan row and the login content are laid out from the top of this Box, so only
        // their top paddings place them: dp_16 plus the status bar for the icon and dp_26 plus the
        // status bar for the profile row, which means the two can overlap vertically.
        Box{
            Row(
                modifier = Modifier.padding(top = dimensionResource(R.dimen.dp_16)+statusBarHeight, end = dimensionResource(R.dimen.dp_20)),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
            ){
                // A Row with a weighted child takes the full width it is offered, so this spacer
                // pushes the scan icon to the end edge, dp_20 in from it.
                Spacer(Modifier.weight(1f))
                Image(
                    painterResource(R.drawable.ic_mine_scan), contentDescription = null,
                    modifier = Modifier
                        .size(
                            dimensionResource(R.dimen.dp_24)
                        )
                        .noRippleClickable {
                            onScanClick()
                        }
                )
            }
            // Both branches get the same start and top padding; only the logged-in row also gets
            // an end padding.
            if (state.isLogin) {
                LoginIn(id = state.id, avatar = state.avatar, nickName = state.nickName,avatarFrame= state.avatarFrame,
                    honerImageUrl = state.honerImageUrl, onAvatarClick = onAvatarClick, certificateClick = onCertificateClick, onIdClick = onIdClick,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = dimensionResource(R.dimen.dp_16), top = dimensionResource(R.dimen.dp_26) + statusBarHeight, end = dimensionResource(R.dimen.dp_16))
                )
            }else{
                ToLogin(modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = dimensionResource(R.dimen.dp_16), top = dimensionResource(R.dimen.dp_26) + statusBarHeight,), onAvatarClick = onAvatarClick)
            }

        }

    }

}

/**
 * Draws a layered, centred avatar: a black circle of bottomFrameSize, the avatar clipped to a
 * circle of avatarSize, an optional edit badge, and then an optional frame on top. avatar is Any
 * because the callers pass either a URL string or a drawable resource id, and Coil's AsyncImage
 * accepts both as a model. If dp_88 and dp_68 hold 88dp and 68dp, the black circle shows as a 10dp
 * ring around the photo.
 */
@Composable
fun BaseAvatar(
    isLogin: Boolean,
    avatar: Any,
    bottomFrameSize: Dp,
    avatarSize: Dp,
    editSize: Dp,
    editPadding: PaddingValues = PaddingValues(),
    onClick: () -> Unit = {},
    avatarFrame: String,
    modifier: Modifier = Modifier,
) {
    // The whole stack is one tap target with no ripple; the caller's modifier is applied before
    // the click.
    Box(
        modifier = modifier.noRippleClickable{ onClick() },
        contentAlignment = Alignment.Center
    ) {
        Image(
            painterResource(R.drawable.bg_black_circle),
            contentDescription = null,
            modifier = Modifier.size(bottomFrameSize)
        )
        AsyncImage(
            model = avatar,
            contentDescription = null,
            modifier = Modifier
                .size(avatarSize)
                .clip(CircleShape),
        )
        // The edit badge is shown only when logged in. matchParentSize sizes this inner Box to the
        // stack, which is as large as its largest child (bottomFrameSize), without affecting
        // measurement, so editPadding insets the badge from the bottom-end corner of the outer
        // circle.
        if(isLogin){
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .padding(editPadding),
                contentAlignment = Alignment.BottomEnd
            ) {
                Image(
                    painterResource(R.drawable.ic_mine_edit),
                    contentDescription = null,
                    Modifier.size(editSize)
                )
            }
        }
        // An empty frame string skips the frame. Avatar and AvatarPad default it to "", so the
        // logged-out placeholders never show a frame. When present, the frame is drawn last and
        // covers both the photo and the edit badge.
        if (avatarFrame.isNotEmpty()) {
            AsyncImage(
                model = avatarFrame,
                contentDescription = null,
                modifier = Modifier.size(bottomFrameSize)
            )
        }
    }
}

/**
 * Only centres the white label; the caller supplies the size, the background and the click through
 * modifier.
 */
@Composable
fun LoginOrRegister(fontSize: TextUnit, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        Text(
            stringResource(R.string.txt_login_or_register),
            color = colorResource(R.color.white),
            fontSize = fontSize,
            fontWeight = FontWeight.SemiBold
        )
    }
}

/**
 * Logged-in phone row. Its children are bottom-aligned, so the name and ID column lines up with
 * the lower edge of the avatar.
 */
@Composable
fun LoginIn(
    id: String,
    avatar: String,
    nickName: String,
    avatarFrame: String,
    honerImageUrl: String,
    onAvatarClick: (isEdit: Boolean) -> Unit,
    certificateClick: () -> Unit,
    onIdClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom
    ) {
        Avatar(isLogin = true, avatar = avatar, avatarFrame = avatarFrame){onAvatarClick(true)}
        Column(
            modifier = Modifier.padding(start = dimensionResource(R.dimen.dp_12), bottom = dimensionResource(R.dimen.dp_6)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The fixed dp_120 width, single line and ellipsis keep a long nickname from pushing
            // the badge out of the row.
            Text(nickName,
                modifier = Modifier.width(dimensionResource(R.dimen.dp_120)),
                color = colorResource(R.color.color_181818),
                fontSize = dimensionResourceToSp(R.dimen.dp_20), fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis, maxLines = 1)
            Spacer(Modifier.height(dimensionResource(R.dimen.dp_10)))
            // The ID is formatted into the txt_mine_id string resource. This uses the standard
            // clickable, so it shows a ripple, unlike the avatar and badge taps.
            Text(stringResource(R.string.txt_mine_id, id),
                modifier = Modifier.clickable {
                    onIdClick()
                }, color = colorResource(R.color.color_b4b4b4), fontSize = dimensionResourceToSp(R.dimen.dp_16),
                overflow = TextOverflow.Ellipsis, maxLines = 1)
        }
        // Takes all the leftover width, so the badge sits flush with the row's end.
        Spacer(Modifier.weight(1f))
        AsyncImage(
            model = honerImageUrl,
            contentDescription = null,
            modifier = Modifier
                .width(dimensionResource(R.dimen.dp_98))
                .height(dimensionResource(R.dimen.dp_32))
                .noRippleClickable {
                    certificateClick()
                }
        )
    }
}

/**
 * Pad version of LoginIn. It is top-aligned, and fixed top spacers place the text and badge. The
 * nickname has no width limit or maxLines, so a long name is not ellipsized here.
 */
@Composable
fun LoginInPad(
    id: String,
    avatar: String,
    nickName: String,
    avatarFrame: String,
    honerImageUrl: String,
    onAvatarClick: (isEdit: Boolean) -> Unit,
    certificateClick: () -> Unit,
    onIdClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Tapping the avatar reports true, as it does in LoginIn.
        AvatarPad(isLogin = true, avatar = avatar, avatarFrame = avatarFrame){onAvatarClick(true)}
        Column(
            modifier = Modifier.padding(start = dimensionResource(R.dimen.pad_dp_16), top = dimensionResource(R.dimen.pad_dp_45), bottom = dimensionResource(R.dimen.pad_dp_8)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(nickName,
                color = colorResource(R.color.color_181818),
                fontSize = dimensionResourceToSp(R.dimen.pad_dp_24), fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(dimensionResource(R.dimen.pad_dp_8)))
            Text(stringResource(R.string.txt_mine_id, id),
                modifier = Modifier.clickable {
                    onIdClick()

                }, color = colorResource(R.color.color_b4b4b4), fontSize = dimensionResourceToSp(R.dimen.pad_dp_18))
        }
        Spacer(Modifier.weight(1f))
        // The badge column starts pad_dp_50 down, just below the text column's pad_dp_45 top
        // offset.
        Column(
            modifier = Modifier.fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(Modifier.height(dimensionResource(R.dimen.pad_dp_50)))
            AsyncImage(
                model = honerImageUrl,
                contentDescription = null,
                modifier = Modifier
                    .width(dimensionResource(R.dimen.pad_dp_116))
                    .height(dimensionResource(R.dimen.pad_dp_38))
                    .noRippleClickable {
                        certificateClick()
                    }
            )
        }
    }
}


/**
 * Logged-out phone row. The avatar is the ic_mine_head drawable passed as a resource id. Both the
 * avatar and the button call onAvatarClick(false), so the caller cannot tell the two taps apart.
 */
@Composable
fun ToLogin(onAvatarClick: (isEdit: Boolean) -> Unit, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom
    ) {
        Avatar(
            isLogin = false, avatar = R.drawable.ic_mine_head,
        ){onAvatarClick(false)}
        // Together with the row's bottom alignment, the dp_17 bottom padding lifts the button
        // above the avatar's lower edge.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(
                    start = dimensionResource(R.dimen.dp_12),
                    bottom = dimensionResource(R.dimen.dp_17),
                ), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            val textSize = dimensionResourceToSp(R.dimen.dp_16)
            // Asymmetric pill: small rounded start corners (dp_4) and larger end corners (dp_20).
            val shape = RoundedCornerShape(
                topStart = dimensionResource(R.dimen.dp_4),
                topEnd = dimensionResource(R.dimen.dp_20),
                bottomEnd = dimensionResource(R.dimen.dp_20),
                bottomStart = dimensionResource(R.dimen.dp_4)
            )
            // The modifier order is size, then background: the gradient fills exactly the dp_112
            // by dp_38 area, clipped to the shape. The click added below extends that same area.
            val buttonModifier = Modifier
                .width(dimensionResource(R.dimen.dp_112))
                .height(dimensionResource(R.dimen.dp_38))
                .background(
                    brush = Brush.horizontalGradient(
                        listOf(
                            colorResource(id = MediaPlayerR.color.color_fa342d),
                            colorResource(id = MediaPlayerR.color.color_ffae7c)
                        )
                    ), shape = shape
                )

            // Because the click is chained after the background, the tappable area matches the
            // painted button.
            LoginOrRegister(
                fontSize = textSize,
                modifier = buttonModifier.noRippleClickable {
                    onAvatarClick(false)
                })

        }
    }
}


/**
 * Pad version of ToLogin. It uses a fixed spacer instead of start padding, and a top offset of
 * pad_dp_53 to place the button.
 */
@Composable
fun ToLoginPad(onAvatarClick: (isEdit: Boolean) -> Unit, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        AvatarPad(
            isLogin = false, avatar = R.drawable.ic_mine_head,
        ){onAvatarClick(false)}
        Spacer(Modifier.width(dimensionResource(R.dimen.pad_dp_16)))
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(
                    top = dimensionResource(R.dimen.pad_dp_53),
                ), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            val textSize = dimensionResourceToSp(R.dimen.pad_dp_20)
            val shape = RoundedCornerShape(
                topStart = dimensionResource(R.dimen.pad_dp_8),
                topEnd = dimensionResource(R.dimen.pad_dp_28),
                bottomEnd = dimensionResource(R.dimen.pad_dp_28),
                bottomStart = dimensionResource(R.dimen.pad_dp_8),
            )
            val buttonModifier = Modifier
                .width(dimensionResource(R.dimen.pad_dp_180))
                .height(dimensionResource(R.dimen.pad_dp_48))
                .background(
                    brush = Brush.horizontalGradient(
                        listOf(
                            colorResource(id = MediaPlayerR.color.color_fa342d),
                            colorResource(id = MediaPlayerR.color.color_ffae7c)
                        )
                    ), shape = shape
                )
            // The horizontal and vertical padding come after the click, so they shrink only the
            // area where the label is centred; the painted and tappable button keeps its
            // pad_dp_180 by pad_dp_48 size.
            LoginOrRegister(
                fontSize = textSize,
                modifier = buttonModifier.noRippleClickable {
                    onAvatarClick(false)
                }.padding(horizontal = dimensionResource(R.dimen.pad_dp_45), vertical = dimensionResource(R.dimen.pad_dp_10))
            )
            // Absorbs the remaining height of the full-height column, which keeps the button at
            // the top.
            Spacer(Modifier.weight(1f))

        }
    }
}

/**
 * Pad header. It has no card, scan icon or status bar offset, and the caller's modifier goes to
 * whichever branch is shown.
 */
@Composable
fun LoginPadSection(
    state: MineItemState.LoginState,
    onAvatarClick: (isEdit: Boolean) -> Unit,
    certificateClick: () -> Unit,
    onIdClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    if (state.isLogin) {
        // The arguments are positional and must follow LoginInPad's parameter order. id, avatar,
        // nickName, avatarFrame and honerImageUrl are all Strings, so swapping two of them would
        // still compile.
        LoginInPad(
            state.id,
            state.avatar,
            state.nickName,
            state.avatarFrame,
            state.honerImageUrl,
            onAvatarClick,
            certificateClick,
            onIdClick,
            modifier,
        )
    }else{
        ToLoginPad(onAvatarClick, modifier)
    }

}

/**
 * Phone sizing for BaseAvatar: outer circle dp_88, photo dp_68, edit badge dp_24 inset dp_3. No
 * modifier is passed, so BaseAvatar gets its default.
 */
@Composable
fun Avatar(
    isLogin: Boolean,
    avatar: Any,
    avatarFrame: String = "",
    onClick: () -> Unit = {},
) {
    val bottomFrameSize = dimensionResource(R.dimen.dp_88)
    val avatarSize = dimensionResource(R.dimen.dp_68)
    val editSize = dimensionResource(R.dimen.dp_24)
    BaseAvatar(
        isLogin = isLogin,
        avatar = avatar,
        bottomFrameSize = bottomFrameSize,
        avatarSize = avatarSize,
        editSize = editSize,
        editPadding = PaddingValues(
            end = dimensionResource(R.dimen.dp_3),
            bottom = dimensionResource(R.dimen.dp_3)
        ),
        onClick = onClick,
        avatarFrame = avatarFrame
    )
}


/**
 * Pad sizing for BaseAvatar: outer circle pad_dp_120, photo pad_dp_98, edit badge pad_dp_30 inset
 * pad_dp_4; otherwise identical to Avatar.
 */
@Composable
fun AvatarPad(
    isLogin: Boolean,
    avatar: Any,
    avatarFrame: String = "",
    onClick: () -> Unit = {},
) {
    val bottomFrameSize = dimensionResource(R.dimen.pad_dp_120)
    val avatarSize = dimensionResource(R.dimen.pad_dp_98)
    val editSize = dimensionResource(R.dimen.pad_dp_30)
    BaseAvatar(
        isLogin = isLogin,
        avatar = avatar,
        bottomFrameSize = bottomFrameSize,
        avatarSize = avatarSize,
        editSize = editSize,
        editPadding = PaddingValues(
            end = dimensionResource(R.dimen.pad_dp_4),
            bottom = dimensionResource(R.dimen.pad_dp_4)
        ),
        onClick = onClick,
        avatarFrame = avatarFrame
    )
}
