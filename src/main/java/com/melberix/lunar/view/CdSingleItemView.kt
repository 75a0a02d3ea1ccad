/*
 * Builds a list item as a ConstraintLayout that holds its own inflated binding, with setters for
 * two images, the content and review text, their colors, a click handler and a pop animation on
 * the main icon. Each setter skips a null, empty or zero argument, so earlier values stay in
 * place. The one exception is an empty review, which hides the review and its background.
 */
package com.melberix.lunar.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.lunar.R
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.databinding.CdSingleViewBinding
import com.melberix.lunar.util.color
import com.melberix.lunar.util.load

class CdSingleItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: CdSingleViewBinding = CdSingleViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        setBackgroundResource(R.drawable.bg_cd_4f_9392_white)
    }

    /**
     * Null icons are skipped, so passing null keeps whatever image was loaded before.
     */
    fun updateItemIcon(normalIcon: Any?, unlockIcon: Any?) {
        normalIcon?.let {
            binding.cdSingleIcon.load(it)
        }
        unlockIcon?.let {
            binding.cdSingleStar.load(it)
        }
    }

    /**
     * An empty review makes the review and its background INVISIBLE, so they still keep their
     * layout space.
     */
    fun updateItemText(itemContent: String = "", itemReview: String = "") {
        if (itemContent.isNotEmpty()) {
            binding.cdSingleContent.text = itemContent
        }
        if (itemReview.isNotEmpty()) {
            binding.cdSingleReview.text = itemReview
            binding.cdSingleReview.visibility = View.VISIBLE
            binding.cdSingleRevieBg.visibility = View.VISIBLE
        } else {
            binding.cdSingleReview.visibility = View.INVISIBLE
            binding.cdSingleRevieBg.visibility = View.INVISIBLE
        }
    }

    fun updateItemTextColor(@ColorRes contentColor: Int, @ColorRes reviewColor: Int) {
        if (contentColor != 0) {
            binding.cdSingleContent.setTextColor(color(contentColor))
        }
        if (reviewColor != 0) {
            // The badge color follows the review color: cd_color_840033 gets cd_color_E5D6DD, and
            // any other id gets cd_color_efefef. If shapeBuilder is null the badge stays as it
            // was, but the text color is still applied.
            binding.cdSingleRevieBg.shapeBuilder?.setShapeSolidColor(
                color(
                    if (reviewColor == R.color.cd_color_840033) {
                        R.color.cd_color_E5D6DD
                    } else {
                        R.color.cd_color_efefef
                    }
                )
            )?.into(binding.cdSingleRevieBg)
            binding.cdSingleReview.setTextColor(color(reviewColor))
        }
    }

    fun addAreaClickListener(clickListener: OnClickListener) {
        binding.cdSingle.click {
            clickListener.onClick(it)
        }
    }

    fun doIconUnlockAnim() {
        // Four animators start together: X and Y grow from 1 to 1.2 over 250 ms, then a second
        // pair, delayed by 250 ms, shrinks them back, for a 500 ms pop in all.
        ObjectAnimator.ofFloat(binding.cdSingleIcon, "scaleX", 1F, 1.2F)
            .apply {
                duration = 250
                start()
            }
        ObjectAnimator.ofFloat(binding.cdSingleIcon, "scaleY", 1F, 1.2F)
            .apply {
                duration = 250
                start()
            }
        ObjectAnimator.ofFloat(binding.cdSingleIcon, "scaleX", 1.2F, 1F)
            .apply {
                duration = 250
                startDelay = 250
                start()
            }
        ObjectAnimator.ofFloat(binding.cdSingleIcon, "scaleY", 1.2F, 1F)
            .apply {
                duration = 250
                startDelay = 250
                start()
            }
    }
}
