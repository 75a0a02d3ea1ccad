/*
 * Plays an invitation card as a centred popup. The caller fills in time, place, title and content
 * through the chained setters, initPopupContent copies them into the bound views, and onCreate
 * runs a timed opening sequence and wires the close button. Every delayed opening step goes
 * through delayHandler, which onDetachedFromWindow clears so none of them run after the popup
 * leaves the window. Closing plays a close animation, fades everything out, then dismisses once
 * the 200 ms fade ends.
 */
package com.melberix.lunar.dialog.pop

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Handler
import androidx.core.view.ViewCompat
import com.melberix.lunar.R
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.databinding.InvitationDialogBinding
import com.melberix.lunar.util.SoundPoolManager
import com.lanreza.commonui.xpopup.core.CenterPopupView

class InvitationDialog(
    context: Context
) : CenterPopupView(context) {
    var timeString: String? = ""
    var placeString: String? = ""
    var titleString: String? = ""
    var contentString: String? = ""

    /**
     * Bound lazily to popupImplView, so it must not be touched before the popup has inflated its
     * implementation layout.
     */
    private val binding by lazy {
        InvitationDialogBinding.bind(popupImplView)
    }

    private var delayHandler: Handler? = null

    override fun getImplLayoutId(): Int =
        R.layout.invitation_dialog

    override fun initPopupContent() {
        super.initPopupContent()
        binding.invitationTime.text = timeString
        binding.invitationPlace.text = placeString
        binding.invitationTitle.text = titleString
        binding.invitationContent.apply {
            text = contentString
            // Diagonal gradient spanning the estimated text width and the view height
            val textPaint = paint
            // The width is estimated as text size times character count. For example, a 30 px text
            // size with 12 characters gives a 360 px gradient, and anything beyond that end takes
            // the second colour because of CLAMP.
            val width = paint.textSize * text.length
            val height = measuredHeight.toFloat()
            val mLinearGradient = LinearGradient(
                0f, 0f,
                width, height,
                Color.parseColor("#D9FBFF"),
                Color.parseColor("#71F1FF"),
                Shader.TileMode.CLAMP
            )
            textPaint.shader = mLinearGradient
        }
    }

    override fun onCreate() {
        // Everything starts transparent and is faded in by the delayed posts below.
        binding.invitationTime.alpha = 0f
        binding.invitationPlace.alpha = 0f
        binding.invitationTitle.alpha = 0f
        binding.invitationContent.alpha = 0f
        binding.btnKnow.alpha = 0f

        val handler = Handler().also { delayHandler = it }
        // At 300 ms the card animation starts together with its opening sound.
        handler.postDelayed({
            binding.invitation.playAnimation()
            SoundPoolManager.getInstance().play(R.raw.scene_dialogue_open)
        }, 300)

        // At 1950 ms the four text views fade in over 200 ms. This comes after the button, which
        // is posted for 1700 ms.
        handler.postDelayed({
            ViewCompat.animate(binding.invitationTime)
                .setDuration(200)
                .alpha(1f)
                .start()

            ViewCompat.animate(binding.invitationPlace)
                .setDuration(200)
                .alpha(1f)
                .start()

            ViewCompat.animate(binding.invitationTitle)
                .setDuration(200)
                .alpha(1f)
                .start()

            ViewCompat.animate(binding.invitationContent)
                .setDuration(200)
                .alpha(1f)
                .start()


            binding.invitationTime.alpha = 1f
            binding.invitationPlace.alpha = 1f
            binding.invitationTitle.alpha = 1f
            binding.invitationContent.alpha = 1f
        }, 1950)

        handler.postDelayed({
            ViewCompat.animate(binding.btnKnow)
                .setDuration(200)
                .alpha(1f)
                .start()

            binding.btnKnow.alpha = 1f
        }, 1700)


        binding.btnKnow.click {
            SoundPoolManager.getInstance().play(R.raw.scene_dialogue_close)
            binding.invitation.setAnimation("lottie/invitation_close.json")
            binding.invitation.playAnimation()

            ViewCompat.animate(binding.invitationTime)
                .setDuration(200)
                .alpha(0f)
                .start()

            ViewCompat.animate(binding.invitationPlace)
                .setDuration(200)
                .alpha(0f)
                .start()

            ViewCompat.animate(binding.invitationTitle)
                .setDuration(200)
                .alpha(0f)
                .start()

            ViewCompat.animate(binding.invitationContent)
                .setDuration(200)
                .alpha(0f)
                .start()

            ViewCompat.animate(binding.btnKnow)
                .setDuration(200)
                .alpha(0f)
                .start()

            // Dismissal waits for the 200 ms fades to finish. This post goes through the view
            // itself rather than delayHandler.
            postDelayed({
                dismiss()
            }, 200)
        }
    }

    override fun onDetachedFromWindow() {
        delayHandler?.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    /**
     * The setters only store the value and return this for chaining. The values reach the views
     * only through initPopupContent, which reads these fields.
     */
    fun setTime(time: String?): InvitationDialog {
        timeString = time
        return this
    }

    fun setAddress(time: String?): InvitationDialog {
        placeString = time
        return this
    }

    fun setTitle(title: String?): InvitationDialog {
        titleString = title
        return this
    }

    fun setContent(content: String?): InvitationDialog {
        contentString = content
        return this
    }

}
