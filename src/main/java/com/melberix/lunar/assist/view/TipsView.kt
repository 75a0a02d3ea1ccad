/*
 * Shows rule-check tips for a block program one page at a time, with previous and next buttons,
 * and keeps the tip text, voice clip, block-type icons and highlighted blocks matched to the
 * current page. initView stores the data and listener, wires the buttons and opens page 0. Every
 * page change goes through tipsIndexChange, which calls the text builder, the voice player, the
 * icon loader and getBlockData, then the listener's highLightBlock. Each of these chooses its case
 * the same way: a null headBlockId, an empty headBlockId, or else the first entry of errorTypes.
 * tipsHelper is assigned from outside and supplies the tip texts and voice paths.
 */
package com.melberix.lunar.assist.view

import android.content.Context
import android.graphics.Bitmap
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.lunar.R
import com.melberix.lunar.assist.bean.BlockInfo
import com.melberix.lunar.assist.bean.HightLightBlockItem
import com.melberix.lunar.assist.bean.TipsDataItem
import com.melberix.lunar.assist.mInterface.IAssistPopInterface
import com.melberix.lunar.assist.utils.BlockTypeIconCache
import com.melberix.lunar.assist.utils.SingleAudioPlayer
import com.melberix.lunar.assist.utils.TipsHelper
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.componentbase.tools.gone
import com.melberix.lunar.componentbase.tools.invisible
import com.melberix.lunar.componentbase.tools.visible
import com.melberix.lunar.databinding.AssistTipsViewBinding
import com.melberix.lunar.util.load

/**
 * index and mData are set in initView and then read by every click handler and page method.
 */
class TipsView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr),
    IAssistPopInterface {

    /**
     * Current page, moved only by the previous and next handlers and reset to 0 by initView; the
     * audio button reads it at click time.
     */
    private var index: Int = 0

    private var mData: List<TipsDataItem>? = null
    /**
     * Set in initView; loadBlockTypeIcon shows icons only while this is non-null.
     */
    private var mTipsSwitchListener: TipsSwitchListener? = null
    /**
     * While null, getTipsStringFromRule returns empty text (except for out-of-range pages) and
     * playVoice plays nothing.
     */
    var tipsHelper: TipsHelper? = null
    private val binding = AssistTipsViewBinding.inflate(LayoutInflater.from(context), this)

    companion object {
        // Each constant is compared only with the first element of a tip's errorTypes; later
        // elements are ignored everywhere here.
        val ERROR_MORE = "more"
        val ERROR_LESS = "less"
        val ERROR_ORDER = "order"
        val ERROR_CONTROLS_IF_BRANCHES = "controlsIfBranches"

    }
    /**
     * highLightBlock runs at the end of every page change, checkWork comes from the change-finish
     * button, and dismiss comes from both the close and completed buttons.
     */
    interface TipsSwitchListener{
        fun highLightBlock(index: Int)
        fun checkWork()
        fun dismiss()
    }
    /**错误块状高亮显示**/
    var hightLightBlockItem:HightLightBlockItem? = null



    /**
     * Restarts at page 0 even if another list was shown before.
     */
    fun initView(data: List<TipsDataItem>, tipsSwitchListener: TipsSwitchListener){
        index = 0
        mData = data
        val item = data[0]
        mTipsSwitchListener = tipsSwitchListener

        // Page 0 has no previous page, and a single-tip list has no next page either.
        binding.toFont.invisible()
        if (data.size == 1) {
            binding.toNext.invisible()
        }else binding.toNext.visible()
        tipsIndexChange(0, tipsSwitchListener)
        binding.toFont.setOnClickListener {
            // The index moves before rendering so the new page is shown; next becomes visible
            // again because stepping back always leaves a later page.
            index--
            tipsIndexChange(index, tipsSwitchListener)
            binding.toNext.visible()
            if (index == 0){
                binding.toFont.invisible()
            }
        }
        binding.toNext.setOnClickListener {
            binding.toFont.visible()
            index++
            tipsIndexChange(index, tipsSwitchListener)
            // Next is hidden on the last page: with 3 tips, reaching index 2 hides it.
            if (index == data.size - 1){
                binding.toNext.invisible()
            }
        }
        binding.changeFinish.setOnClickListener {
            tipsSwitchListener.checkWork()
        }
        binding.close.setOnClickListener { tipsSwitchListener.dismiss() }
        binding.comleted.setOnClickListener { tipsSwitchListener.dismiss() }

        binding.playAuido.click {
            playVoice(index , mData)
        }

    }

    /**
     * Builds the counter "(index+1/size) " and then the tip for the page's case, so index 1 of 3
     * gives "(2/3) ". An out-of-range index gives "(0/size) " with no tip. A missing or unknown
     * error type returns empty text without the counter.
     */
    fun getTipsStringFromRule(index: Int, data: List<TipsDataItem>?): Spanned {
        if (checkIndexNotAllowed(index)) return SpannableStringBuilder("(0/${data?.size}) ")
        var result: Spanned = SpannableString("")
        val tipsHelper = tipsHelper ?: return result
        // A null headBlockId and an empty one are separate cases with different tips, so the null
        // check must come first.
        if (data?.get(index)?.headBlockId == null) {
            result = SpannableStringBuilder("(${index + 1}/${data?.size}) ")
                .append(tipsHelper.getTip(TipsHelper.TIP_NULL_CHARATER))
            return result
        } else if (data.get(index).headBlockId!!.isEmpty()) {
            result = SpannableStringBuilder("(${index + 1}/${data?.size}) ")
                .append(tipsHelper.getTip(TipsHelper.TIP_NULL_BLOCK))
            return result
        } else data.get(index).errorTypes?.firstOrNull()?.let {
            when (it) {
                ERROR_MORE -> {
                    result = SpannableStringBuilder("(${index + 1}/${data?.size}) ")
                        .append(tipsHelper.getTip(TipsHelper.TIP_MORE))
                    return result
                }

                ERROR_LESS -> {
                    result = SpannableStringBuilder("(${index + 1}/${data?.size}) ")
                        .append(tipsHelper.getTip(TipsHelper.TIP_LESS))
                    return result
                }

                ERROR_ORDER -> {
                    result = SpannableStringBuilder("(${index + 1}/${data?.size}) ")
                        .append(tipsHelper.getTip(TipsHelper.TIP_ORDER))
                    return result
                }

                // This text is built here rather than taken from tipsHelper: it states the
                // expected branch count and asks the user to tap the block's button to add or
                // remove branches, according to increase. Missing info gives 0 branches and the
                // remove wording.
                ERROR_CONTROLS_IF_BRANCHES -> {
                    val info = data[index].controlsIfBlocks?.firstOrNull()
                    val branchesNumber = info?.branchesNumber ?: 0
                    val increase = info?.increase ?: false
                    result = SpannableStringBuilder("(${index + 1}/${data?.size}) ")
                        .append("闪烁的这组积木应该有")
                        .append(branchesNumber.digitToChar())
                        .append("个分支，点击积木上的按钮").append(if (increase) "增加" else "减少").append("分支数量试试？")
                    return result
                }


                else -> {}
            }
        }


        return result

    }

    /**
     * Picks the clip in the same case order as getTipsStringFromRule: ruleCheckVoice.none for a
     * null headBlockId, groupLess for an empty one, then a clip chosen by the first error type. A
     * missing path plays nothing.
     */
    fun playVoice(index: Int, data: List<TipsDataItem>?){
        if (checkIndexNotAllowed(index)) return
        val tipsHelper = tipsHelper
        if (tipsHelper == null || data == null)return
        if (data[index].headBlockId== null) {
            tipsHelper.ruleCheckVoice?.none?.let { playVoice(it) }
        } else
            if (data[index].headBlockId!!.isEmpty()){
                tipsHelper.ruleCheckVoice?.groupLess?.let { playVoice(it) }
            }else
                data[index].errorTypes?.firstOrNull()?.let {
                    when (it) {
                        ERROR_MORE -> {
                            tipsHelper.ruleCheckVoice?.more?.let { playVoice(it) }
                        }

                        ERROR_LESS -> {
                            tipsHelper.ruleCheckVoice?.less?.let { playVoice(it) }
                        }

                        ERROR_ORDER -> {
                            tipsHelper.ruleCheckVoice?.order?.let { playVoice(it) }
                        }

                        ERROR_CONTROLS_IF_BRANCHES -> {
                            val info = data[index].controlsIfBlocks?.firstOrNull()
                            val increase = info?.increase ?: false
                            val audioPath =
                                if (increase) tipsHelper.ruleCheckVoice?.increase else tipsHelper.ruleCheckVoice?.reduce
                            audioPath?.let { playVoice(it) }
                        }

                    }
                }
    }

    /**
     * Resets the shared player before starting, so a new clip replaces any clip that is already
     * playing.
     */
    fun playVoice(audio:String){
        SingleAudioPlayer.player.reset()
        SingleAudioPlayer.player.startPlay(audio)
    }


    /**
     * Renders one page: avatar, name, text, voice and icons, then the completion controls, which
     * are visible only on the last page.
     */
    fun tipsIndexChange(index: Int, listener:TipsSwitchListener){
        if (checkIndexNotAllowed(index)) return
        binding.avatarIv.load(mData?.get(index)?.entityActorPath)
        binding.nameTx.text = mData?.get(index)?.entityName
        binding.tips.text = getTipsStringFromRule(index, mData)
        playVoice(index, mData)
        loadBlockTypeIcon(index)
        if (index == mData!!.size - 1){
            binding.llControl.visible()
        }else binding.llControl.gone()
        // A non-null list means the first error type is one of the four known ones. Otherwise no
        // highlight is kept and the block-type view is hidden.
        val blockList = getBlockData(index)
        if (blockList != null) {
            when (mData?.get(index)?.headBlockId){
                // Without a head block the navigation buttons are anchored to the completed view.
                // Otherwise they are anchored to the block-type view, which stays hidden when the
                // head id is empty.
                null -> {
                    (binding.toFont.layoutParams as LayoutParams).topToTop= R.id.completed
                    (binding.toNext.layoutParams as LayoutParams).topToTop= R.id.completed
                    binding.blockTypeView.gone()
                }

                else ->{
                    (binding.toFont.layoutParams as LayoutParams).topToTop= R.id.block_type_view
                    (binding.toNext.layoutParams as LayoutParams).topToTop= R.id.block_type_view
                    if (mData?.get(index)?.headBlockId!!.isEmpty()) binding.blockTypeView.gone() else{
                        binding.blockTypeView.visible()
                    }
                }
            }
            /**错误块状高亮显示**/
            hightLightBlockItem = if (mData?.get(index)?.errorTypes?.get(0).equals(ERROR_LESS)){
                // For a "less" error only the block after the first missing block is highlighted,
                // or nothing when there is no such block. Other errors highlight every listed
                // block, and null ids become empty strings.
                val next = if (mData?.get(index)?.lessBlocks?.isNullOrEmpty() == true) null else mData?.get(index)?.lessBlocks?.get(0)?.next
                if (next != null) {
                    val id = mData?.getOrNull(index)?.lessBlocks?.firstOrNull()?.next?.blockId ?: ""
                    HightLightBlockItem(
                            mData?.get(index)?.entityId,
                            mData?.get(index)?.headBlockId,
                            listOf(id))
                }else {
                    HightLightBlockItem(
                            mData?.get(index)?.entityId,
                            mData?.get(index)?.headBlockId,
                            arrayListOf())
                }
            }else {
                HightLightBlockItem(
                        mData?.get(index)?.entityId,
                        mData?.get(index)?.headBlockId,
                        blockList.map { it.blockId ?: "" }
                )
            }
            /**错误块状高亮显示**/
        }else{
            /**错误块状高亮显示**/
            hightLightBlockItem = null
            binding.blockTypeView.gone()
            /**错误块状高亮显示**/
        }

        // Called last so the listener sees the hightLightBlockItem already set for this page.
        val topLevelParent = listener
        topLevelParent.highLightBlock(index)
    }

    /**
     * Returns the block list that matches the first error type. It returns null for an
     * out-of-range index, no error types or an unknown type.
     */
    fun getBlockData(index: Int): List<BlockInfo>? {
        if(checkIndexNotAllowed(index))return null
        val item = mData?.get(index) ?:return null
         item.errorTypes?.firstOrNull()?.let {
            return when (it) {
                ERROR_MORE -> item.moreBlocks
                ERROR_LESS -> item.lessBlocks
                ERROR_ORDER -> item.orderBlocks
                ERROR_CONTROLS_IF_BRANCHES -> item.controlsIfBlocks
                else -> null
            }
        }
        return  null
    }

    private fun setBitmap(bitmap: Bitmap) {
        binding.blockTypeView.setImageBitmap(bitmap)
    }

    /**
     * Takes type and category from the first block of the list that matches the first error type,
     * and only when headBlockId is non-empty. For if-branch errors only the type is read, so
     * category stays null.
     */
    fun loadBlockTypeIcon(index: Int) {

        if (checkIndexNotAllowed(index)) return
        var type: String? = null
        var category: String? = null
        if(!mData?.get(index)?.headBlockId.isNullOrEmpty()){
            mData?.get(index)?.errorTypes?.firstOrNull()?.let {
                when (it) {
                    ERROR_MORE -> {
                        val info = mData?.get(index)?.moreBlocks?.get(0)
                        type = info?.type
                        category = info?.category
                    }
                    ERROR_LESS -> {
                        val info = mData?.get(index)?.lessBlocks?.get(0)
                        type = info?.type
                        category = info?.category
                    }
                    ERROR_ORDER -> {
                        val info = mData?.get(index)?.orderBlocks?.get(0)
                        type = info?.type
                        category = info?.category
                    }
                    ERROR_CONTROLS_IF_BRANCHES -> {
                        type = mData?.get(index)?.controlsIfBlocks?.get(0)?.type
                    }
                    else -> null
                }
            }
        }

        if (type.isNullOrEmpty()) {
            binding.llBlockType.gone()
            return
        }
        // The type bitmap comes from the cache and the category icon from
        // BlockTypeAdapter.blockTypeMap. Each view is hidden when its lookup finds nothing.
        mTipsSwitchListener?.also {
            type?.let {
                BlockTypeIconCache.getCache(it)
                    ?.apply {
                        binding.llBlockType.visible()
                        setBitmap(this)
                    } ?: binding.llBlockType.gone()
            }
            BlockTypeAdapter.blockTypeMap[category]?.also {
                binding.blockCategory.visible()
                binding.blockCategory.setImageResource(it)
            } ?: binding.blockCategory.gone()
        }
    }

    /**
     * Maps more, less and order to 3, 4 and 5. Any other string, including controlsIfBranches,
     * falls back to 3, the same as more.
     */
    fun errorTypeToInt(type: String): Int {
        return when (type) {
            ERROR_MORE -> 3
            ERROR_LESS -> 4
            ERROR_ORDER -> 5
            else -> 3
        }
    }

    override fun onViewLoactionChange(location: Int) {
    }

    override fun onViewShow() {
    }

    /**
     * Whether [index] lies outside the current data; without data, indexes 0..99 are allowed.
     */
    fun checkIndexNotAllowed(index: Int): Boolean {
        return (index < 0 || index >= (mData?.size ?: 100))
    }

    override fun onDetachedFromWindow() {
        // Stops the shared player so a tip's clip does not keep playing after the view leaves the
        // window.
        SingleAudioPlayer.player.stop()
        super.onDetachedFromWindow()
    }
}
