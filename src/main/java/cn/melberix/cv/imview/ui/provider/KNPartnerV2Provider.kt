/*
 * Renders a partner-result message for the IM_KN_PARTNER_NEW view type. convert casts the message
 * to KNNewPartnerMessage and fills three areas in turn: a header chosen by the worst error's
 * position type, a bottom area with tip text and images, and a voice-tip animation. The header and
 * the bottom area both branch on the same error type. EMPTY_ENTITY and LESS_ENTITY give a
 * screen-number header with an image grid, while other types with images give a vertical image
 * strip. Playback state lives in the message's isPlaying flag, so a recycled row redraws the
 * animation from the message and not from the view.
 */
package cn.melberix.cv.imview.ui.provider

import android.view.View
import android.widget.ImageView
import cn.melberix.cv.imview.CvIMManager
import cn.melberix.cv.imview.R
import cn.melberix.cv.imview.entity.KNPartnerResultV2
import cn.melberix.cv.imview.entity.KnPartnerErrorType
import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.MessageType
import cn.melberix.cv.imview.entity.WorstErrorItemType
import cn.melberix.cv.imview.entity.msg.KNNewPartnerMessage
import cn.melberix.cv.imview.helper.PopupHelper
import cn.melberix.cv.imview.listener.IMAudioPlayCallback
import cn.melberix.cv.imview.ui.widget.IMKnPartnerRoleGridLayout
import cn.melberix.cv.imview.ui.widget.MultiImageLayout
import cn.melberix.cv.imview.util.KNPartnerUtil
import cn.melberix.cv.imview.util.MultiImageUtil
import cn.melberix.cv.imview.util.click

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class KNPartnerV2Provider(private val audioPlayCallback: IMAudioPlayCallback?) : BaseProvider() {
    override val itemViewType: Int = MessageType.IM_KN_PARTNER_NEW.value
    override val layoutId: Int = R.layout.im_view_item_kn_partner_v2

    override fun convert(helper: BaseViewHolder, item: Message) {
        super.convert(helper, item)
        (item as? KNNewPartnerMessage)?.apply {
            setHeader(helper, content?.worstErrorItem)
            setBottom(helper, content)
            setTipVoice(helper, item)
        }

    }

    private fun setTipVoice(holder: BaseViewHolder, item: KNNewPartnerMessage) {
        // The voice button is visible only for a younger-age user whose message has a rawId other
        // than -1. For any other user it is gone whatever the rawId.
        holder.setGone(R.id.lav_bottom_reason, if (CvIMManager.isYoungerAgeUser) item.rawId == -1 else true)
        (holder.getViewOrNull(R.id.lav_bottom_reason) as? LottieAnimationView)?.apply {
            updatePlayUIState(this, item.isPlaying)
            // Flips the flag stored on the message, so the state survives rebinding. With a null
            // callback only the animation changes.
            click {
                item.isPlaying = !item.isPlaying
                if (item.isPlaying) {
                    audioPlayCallback?.onStart(item)
                } else {
                    audioPlayCallback?.onStop()
                }
                updatePlayUIState(this, item.isPlaying)
            }
        }
    }

    private fun updatePlayUIState(lav: LottieAnimationView, isPlaying: Boolean) {
        if (isPlaying) {
            lav.playAnimation()
        } else {
            // Stopping cancels the animation and jumps to progress 1f, so the idle state always
            // shows the last frame and not the frame where playback stopped.
            lav.cancelAnimation()
            lav.progress = 1f
        }
    }

    private fun setHeader(holder: BaseViewHolder, item: WorstErrorItemType?) {
        // Every branch sets all four header views explicitly, because a recycled holder may still
        // show groups from a row with another error type. A null item or any unlisted type hides
        // the whole header.
        when (item?.errorPositoinType) {
            KnPartnerErrorType.EMPTY_ENTITY, KnPartnerErrorType.LESS_ENTITY -> {
                holder.setGone(R.id.group_head_screen, false)
                holder.setGone(R.id.group_head_role, true)
                holder.setGone(R.id.tv_head_role_name, true)
                holder.setGone(R.id.group_head_block, true)
                setHeaderScreen(holder, item)
            }
            KnPartnerErrorType.LESS_BLOCKS_GROUP -> {
                holder.setGone(R.id.group_head_screen, true)
                holder.setGone(R.id.group_head_role, false)
                // The role name is hidden for younger-age users, while the role image stays
                // visible.
                holder.setGone(R.id.tv_head_role_name, CvIMManager.isYoungerAgeUser)
                holder.setGone(R.id.group_head_block, true)
                setHeaderRole(holder, item)
            }
            KnPartnerErrorType.MORE_BLOCKS, KnPartnerErrorType.LESS_BLOCKS, KnPartnerErrorType.ORDER_BLOCKS, KnPartnerErrorType.INPUT_BLOCKS, KnPartnerErrorType.CONTROLS_IF_BLOCKS -> {
                holder.setGone(R.id.group_head_screen, true)
                holder.setGone(R.id.group_head_role, false)
                holder.setGone(R.id.tv_head_role_name, CvIMManager.isYoungerAgeUser)
                holder.setGone(R.id.group_head_block, false)
                setHeaderRole(holder, item)
                setHeaderBlock(holder, item)
            }
            else -> {
                holder.setGone(R.id.group_head_screen, true)
                holder.setGone(R.id.group_head_role, true)
                holder.setGone(R.id.tv_head_role_name, true)
                holder.setGone(R.id.group_head_block, true)
            }
        }
    }

    private fun setHeaderScreen(holder: BaseViewHolder, item: WorstErrorItemType?) {
        // A missing index and any index below 1 both display as 1. For example, null gives "1", 0
        // gives "1" and 3 gives "3".
        holder.setText(R.id.tv_head_screen_num, item?.screenIndex?.coerceAtLeast(1)?.toString() ?: "1")
    }

    private fun setHeaderRole(holder: BaseViewHolder, item: WorstErrorItemType?) {
        // The temporary entity image takes priority; the user entity image is used only when
        // tempEntityUrl is null.
        Glide.with(context).load(item?.tempEntityUrl ?: item?.userEntityUrl)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.getView(R.id.iv_head_role) as ImageView)
        holder.setText(R.id.tv_head_role_name, item?.entityName)
    }

    private fun setHeaderBlock(holder: BaseViewHolder, item: WorstErrorItemType?) {
        Glide.with(context).load(item?.headBlockImg)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.getView(R.id.iv_head_block) as ImageView)
    }

    private fun setBottom(holder: BaseViewHolder, item: KNPartnerResultV2?) {
        holder.setText(R.id.tv_bottom_reason_desc, KNPartnerUtil.getKNPartnerErrorTip(context, item))
        // set images
        val showImages = KNPartnerUtil.getKNPartnerShowImages(item)
        // With no images, all three image views are hidden, including the preview button.
        if (showImages.isEmpty()) {
            holder.setGone(R.id.mil_images_vertical, true)
            holder.setGone(R.id.gl_images_grid, true)
            holder.setGone(R.id.iv_preview_images, true)
        } else {
            // The grid applies to the same two entity errors that get the screen header. Every
            // other case, including a null item, uses the vertical strip.
            val isShowGrid = item?.worstErrorItem?.errorPositoinType == KnPartnerErrorType.LESS_ENTITY || item?.worstErrorItem?.errorPositoinType == KnPartnerErrorType.EMPTY_ENTITY
            holder.setGone(R.id.mil_images_vertical, isShowGrid)
            holder.setGone(R.id.gl_images_grid, !isShowGrid)
            holder.setGone(R.id.iv_preview_images, false)
            if (!isShowGrid) {
                setBottomImagesVertical(holder, showImages)
            } else {
                val showRoleNames = KNPartnerUtil.getKNPartnerShowRoleNames(item)
                setBottomImagesGrid(holder, showImages, showRoleNames)
            }
        }
    }

    /**
     * Builds a vertical MultiImageLayout whose max scale and per-image scale come from integer
     * percent resources divided by 100, so a value of 80 yields 0.8. Both the strip and the
     * preview button open the same fullscreen preview of the URL list.
     */
    private fun setBottomImagesVertical(holder: BaseViewHolder, images: List<String>) {
        // composite
        val layoutConfig = MultiImageLayout.LayoutConfig(
                MultiImageLayout.LayoutConfig.LayoutType.VERTICAL,
                verticalSpacing = context.resources.getDimensionPixelOffset(R.dimen.im_kn_partner_images_vertical_spacing),
                maxHeight = context.resources.getDimensionPixelOffset(R.dimen.im_kn_partner_images_max_height),
                maxScale = context.resources.getInteger(R.integer.im_kn_partner_images_max_scale_percent) / 100.0f
        )
        // UI show
        val scalePercent = context.resources.getInteger(R.integer.im_kn_partner_images_vertical_scale_percent) / 100.0f
        (holder.getViewOrNull(R.id.mil_images_vertical) as? MultiImageLayout)?.apply {
            setImages(images.map { KNPartnerUtil.getImageDataFromUrl(it, scalePercent) }, layoutConfig)
            click {
                previewVerticalImages(images)
            }
        }
        (holder.getViewOrNull<View>(R.id.iv_preview_images))?.click {
            previewVerticalImages(images)
        }
    }

    private fun previewVerticalImages(images: List<String>) {
        // The fullscreen preview recomposes the raw URLs vertically with the same spacing, but
        // without the max height or scale limits used inline.
        val verticalLayoutConfig = MultiImageUtil.CompositeConfig(
                MultiImageUtil.CompositeConfig.LayoutType.VERTICAL,
                verticalSpacing = context.resources.getDimensionPixelOffset(R.dimen.im_kn_partner_images_vertical_spacing)
        )
        PopupHelper.showFullscreenMultiImageDialog(context, images, verticalLayoutConfig)
    }

    /**
     * Lays out images with their role names three per row. A grid item click and the preview
     * button both open the same enlarged view.
     */
    private fun setBottomImagesGrid(holder: BaseViewHolder, images: List<String>, roleNames: List<String>) {
        // composite
        val gridLayoutData = IMKnPartnerRoleGridLayout.GridLayoutData(
                images, roleNames,
                columns = 3,
                horizontalSpacing = context.resources.getDimensionPixelOffset(R.dimen.im_kn_partner_images_horizontal_spacing),
                verticalSpacing = context.resources.getDimensionPixelOffset(R.dimen.im_kn_partner_images_vertical_spacing)
        )
        // UI show
        (holder.getViewOrNull(R.id.gl_images_grid) as? IMKnPartnerRoleGridLayout)?.apply {
            setGridLayoutData(gridLayoutData)
            setOnGirdItemClickListener {
                previewGirdImages(holder)
            }
        }
        (holder.getViewOrNull<View>(R.id.iv_preview_images))?.click {
            previewGirdImages(holder)
        }
    }

    private fun previewGirdImages(holder: BaseViewHolder) {
        // The grid view is looked up at click time and handed to the dialog as it is, with a
        // factor of 2f, so the preview shows the bound grid itself instead of reloading the
        // images.
        holder.getViewOrNull<View>(R.id.gl_images_grid)?.let {
            PopupHelper.showFullscreenViewDialog(context, it as IMKnPartnerRoleGridLayout, 2f)
        }
    }

    /**
     * Returns null, so this row exposes no content view. The two overrides below report no bubble
     * background and a non-user message.
     */
    override fun getContentView(helper: BaseViewHolder): View? {
        return null
    }

    override fun hasBubbleBg(): Boolean = false
    override fun isUserMassage(): Boolean = false
}
