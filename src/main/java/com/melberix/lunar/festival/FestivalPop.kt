/*
 * Shows a full-screen prize popup whose content depends on the type of the given prize info. For
 * type 3, a pulsing button and a looping egg animation wait for a tap. The tap switches the egg to
 * a cracking animation and passes the prize record id to the ClickOpenEgg callback. One second
 * later the button turns into a link to the handbook page. refreshData stores type, title and
 * detailType, and refreshUI reads them when the cracking animation ends. Every other type is drawn
 * at once with the handbook button. buttonClickable gates taps across both stages.
 */
package com.melberix.lunar.festival

import android.animation.Animator
import android.content.Context
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import com.airbnb.lottie.LottieCompositionFactory
import com.melberix.lunar.R
import com.melberix.lunar.databinding.DialogFestivalBinding
import com.melberix.lunar.festival.bean.PrizeInfoItem
import com.melberix.lunar.goWeb
import com.melberix.lunar.sdk.stat.CmHelper
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView

class FestivalPop(
    context: Context,
    val info: PrizeInfoItem,
    val clickOpenEgg: ClickOpenEgg?,
) :
    FullScreenPopupView(context) {

    interface ClickOpenEgg {
        fun onOpenEgg(prizeRecordId: Long, pop: FestivalPop)
    }

    /**
     * These defaults are used after the egg cracks if refreshData was never called. Type 2 with
     * detailType 22 shows the clue branch with the ic_vip_cost image.
     */
    var type = 2
    var title = "源码精灵的线索"
    var detailType = 22

    private val binding by lazy {
        DialogFestivalBinding.bind(popupImplView)
    }

    /**
     * Shared by every click handler. The first tap clears it so repeated taps do nothing, and only
     * the 1000 ms delayed step in openEggAnimation sets it back to true.
     */
    var buttonClickable = true

    override fun initPopupContent() {
        super.initPopupContent()
        if (info.type == 3) {//抽中源码蛋的弹窗
            // Pulses from 1 to 1.06 around the view's centre, 200 ms each way, reversing forever.
            val anim = ScaleAnimation(
                1f,
                1.06f,
                1f,
                1.06f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
            anim.duration = 200
            anim.repeatCount = Animation.INFINITE
            anim.repeatMode = Animation.REVERSE

            binding.openEgg.startAnimation(anim)
            binding.eggLa.playAnimation()
            binding.openEgg.setOnClickListener {
                if (buttonClickable) {
                    buttonClickable = false
                    openEggAnimation()
                    // The animation has already started by this line. If prizeRecordId is null,
                    // the lambda returns here and the callback is skipped, but the delayed step
                    // still re-enables the button.
                    clickOpenEgg?.onOpenEgg(info.prizeRecordId?.toLong() ?: return@setOnClickListener, this)
                }
            }
        } else {//抽中源码精灵或者线索弹窗
            refreshUI(info.type, info.detailType, info.name)
            binding.openEgg.setImageResource(R.mipmap.ic_pop_go_where)
            binding.openEgg.setOnClickListener {
                if (buttonClickable) {
                    buttonClickable = false
                    openHandbook()
                }
            }
            //隐藏蛋
            binding.eggLa.visibility = View.GONE
        }
        // The empty listener makes the background clickable, so taps on it are consumed instead of
        // passing through.
        binding.bgView.setOnClickListener {
        }
        binding.popBack.setOnClickListener {
            popDismiss()
        }
    }

    fun openEggAnimation() {
        // Makes the cracking composition play once, so the end listener added below can fire.
        binding.eggLa.repeatCount = 0
        //切换动画json文件为裂开动画
        val lottieResult = LottieCompositionFactory.fromAssetSync(context, "lottie/opened_egg.json")
        if (lottieResult != null) {
            val composition = lottieResult.value
            if (composition != null) {
                // Cancel and reset progress before the swap so the new composition starts from its
                // first frame.
                binding.eggLa.cancelAnimation()
                binding.eggLa.progress = 0f
                binding.eggLa.setComposition(composition)
                //播放裂开动画
                binding.eggLa.playAnimation()
            }
        }

        // Fades the title out in 200 ms. fillAfter keeps it hidden until the 1000 ms step sets the
        // gift name and fades it back in.
        val alphaAnim0To1 = AlphaAnimation(1f, 0f)
        alphaAnim0To1.duration = 200
        alphaAnim0To1.repeatCount = 0
        alphaAnim0To1.fillAfter = true
        binding.popTitle.startAnimation(alphaAnim0To1)

        binding.popTitle.postDelayed({
            binding.giftName.text = giftName
            binding.popTitle.startAnimation(appearAnimation)
        }, 1000)

        // This timer runs independently of the Lottie animation's end. detailType 2 selects the
        // write icon, and any other value selects the go-where icon.
        binding.openEgg.postDelayed({
            buttonClickable = true
            binding.openEgg.startAnimation(appearAnimation)
            if (detailType == 2) {
                binding.openEgg.setImageResource(R.mipmap.ic_pop_to_write)
            } else {
                binding.openEgg.setImageResource(R.mipmap.ic_pop_go_where)
            }
            binding.openEgg.setOnClickListener {
                if (buttonClickable) {
                    buttonClickable = false
                    openHandbook()
                }
            }
        }, 1000)

        //animation监听
        binding.eggLa.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // Reads the fields last stored by refreshData. A new listener is added on every call
            // to openEggAnimation.
            override fun onAnimationEnd(animation: Animator) {
                refreshUI(type, detailType, title)//动画结束后更新数据
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }

    /**
     * A single 0-to-1 fade of 200 ms, shared by popTitle, openEgg and prizeIv.
     */
    val appearAnimation by lazy {
        val anim = AlphaAnimation(0f, 1f)
        anim.duration = 200
        anim.repeatCount = 0
        anim
    }

    //打开图鉴弹窗
    fun openHandbook() {
        // Opens the handbook web page, then closes this popup.
        goWeb(context, "https://festival.example/h5/ty61?page=page2",true,false)
        popDismiss()
    }

    //弹窗退出
    fun popDismiss() {
        // Stops the Lottie animation before the popup is dismissed.
        binding.eggLa.cancelAnimation()
        dismiss()
    }

    //外面调用，传递数据用
    fun refreshData(type: Int, title: String, detailType: Int) {
        this.type = type
        this.title = title
        this.detailType = detailType
    }

    //按奖品类型和细分类型刷新弹窗内容
    fun refreshUI(type: Int, detailType: Int, title: String) {
        // Sends one stat event carrying detailType on every call.
        CmHelper.sendClickEggsEvent(context, detailType)
        // The image is made visible for every type. An unmatched type or detailType leaves the
        // earlier image and texts in place; for example, type 1 with detailType 18 only changes
        // giftName.
        binding.prizeIv.visibility = View.VISIBLE
        when (type) {
            1 -> {//源码精灵
                binding.giftName.text = "一只源码精灵"
                when (detailType) {
                    11 -> {
                        binding.prizeIv.setImageResource(R.mipmap.ic_little_pig)
                        binding.titleTv.text = "恭喜你找到"
                    }
                    12 -> {
                        binding.prizeIv.setImageResource(R.mipmap.ic_little_tiger)
                        binding.titleTv.text = "恭喜你找到"
                    }
                    13 -> {
                        binding.prizeIv.setImageResource(R.mipmap.ic_little_jp)
                        binding.titleTv.text = "恭喜你找到"
                    }
                    14 -> {
                        binding.prizeIv.setImageResource(R.mipmap.ic_little_orange)
                        binding.titleTv.text = "恭喜你找到"
                    }
                    15 -> {
                        binding.prizeIv.setImageResource(R.mipmap.ic_little_mouse)
                        binding.titleTv.text = "恭喜你找到"
                    }
                    16 -> {
                        binding.prizeIv.setImageResource(R.mipmap.ic_little_cow)
                        binding.titleTv.text = "恭喜你找到"
                    }
                    17 -> {
                        binding.prizeIv.setImageResource(R.mipmap.ic_little_rabbit)
                        binding.titleTv.text = "恭喜你找到"
                    }
                }
            }
            2 -> {//源码线索
                binding.giftName.text = "源码精灵的线索"
                when (detailType) {
                    21 -> {
                        binding.prizeIv.setImageResource(R.mipmap.ic_result_jieguo)
                        binding.titleTv.text = "发现了一只"
                    }
                    22 -> {
                        binding.prizeIv.setImageResource(R.mipmap.ic_vip_cost)
                        binding.titleTv.text = "发现了一只"
                    }
                }
            }
            4 -> {//源码蛋
                binding.titleTv.text = "恭喜你获得"
                binding.giftName.text = "一颗稀有源码蛋"
                binding.prizeIv.setImageResource(R.mipmap.ic_gift_box_egg)
            }
        }
        binding.prizeIv.startAnimation(appearAnimation)
    }

    val giftName: String
        get() = "一颗稀有源码蛋"

    /**
     * The lazy binding attaches to the view built from this layout, so it is first touched in
     * initPopupContent.
     */
    override fun getImplLayoutId(): Int = R.layout.dialog_festival

}
