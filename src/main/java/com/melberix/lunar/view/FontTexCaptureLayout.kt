/*
 * Wraps a text field and a send-code label in one layout inflated per device type, and runs a
 * 60-second countdown on the label. Clicking the label only notifies captureChangeListener, so the
 * host must call startCountDown itself. The label is enabled only while no countdown runs and
 * outState is true, and setOutClickStatus and onCountFinish both go through refreshGetCodeState to
 * apply that rule. Each text edit is forwarded to textChangeListener.
 */
package com.melberix.lunar.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.melberix.lunar.R
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.listener.ITextChangelistener
import com.melberix.utils.util.isPadDevice

/**
 * Input field with a "send code" button that counts down after being pressed.
 */
class FontTexCaptureLayout : LinearLayout {

    /**
     * True from startCountDown until onCountFinish, which stops refreshGetCodeState from
     * re-enabling the label mid-count.
     */
    private var isCountDown = false
    /**
     * External condition that must also hold for the label to be enabled; setOutClickStatus
     * refreshes the label at once, while assigning the field directly does not.
     */
    var outState = false
    var textChangeListener: ITextChangelistener? = null
    var captureChangeListener: ICaptureChangelistener? = null
    private var edtBackgroundDrawable: Drawable? = null
    /**
     * Created on first access; counts 60,000 ms in 1,000 ms steps, so the label updates about once
     * a second until onFinish restores it.
     */
    private val mCountDownTimer by lazy {
        object : CountDownTimer((60 * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                onTickTock(millisUntilFinished)
            }

            override fun onFinish() {
                onCountFinish()
            }
        }
    }
    lateinit var tvSendCode: TextView
    lateinit var etContent: FontEditText

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        val typedArray =
            context.obtainStyledAttributes(attrs,
                R.styleable.FontTexCaptureLayout
            )
        // Optional; when absent the container keeps the background from the inflated layout.
        edtBackgroundDrawable = typedArray.getDrawable(
            R.styleable.FontTexCaptureLayout_capture_checked_drawable
        )
        typedArray.recycle()
        val root = LayoutInflater.from(context)
            .inflate(
                if (isPadDevice(context)) R.layout.view_capture_layout_pad
                else R.layout.view_capture_layout_phone, this
            )
        etContent = root.findViewById(R.id.fontEt_content)
        if (edtBackgroundDrawable != null) root.findViewById<View>(R.id.v_edt_container)
            .background = edtBackgroundDrawable
        tvSendCode = root.findViewById(R.id.tvSendCode)
        setListener()
    }

    fun setOutClickStatus(outState: Boolean) {
        this.outState = outState
        refreshGetCodeState()
    }

    fun setListener() {
        // Mirrors focus into this layout's selected state so selector backgrounds can react to it.
        etContent.onFocusChangeListener = OnFocusChangeListener { _, hasFocus -> isSelected = hasFocus }
        etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                textChangeListener?.afterText(s)
            }
        })
        // Only notifies the listener; it neither starts the countdown nor disables the label.
        tvSendCode.click(1500) {
            captureChangeListener?.onClickGetCode()
        }
    }

    /**
     * Shows whole seconds left, so 59,400 ms becomes 59; disables the label on every tick
     * regardless of outState.
     */
    fun onTickTock(time: Long) {
        val date = String.format(context.getString(R.string.time_last_count), time / 1000)
        tvSendCode.text = date
        tvSendCode.isEnabled = false
    }

    fun refreshGetCodeState() {
        tvSendCode.isEnabled =
            !isCountDown && outState
    }

    var text: String
        get() = etContent.text.toString()
        set(text) {
            etContent.setText(text)
        }

    /**
     * Restores the default label, clears the flag and lets outState decide whether the label is
     * enabled again.
     */
    fun onCountFinish() {
        tvSendCode.text = context.getString(R.string.time_count)
        isCountDown = false
        refreshGetCodeState()
    }

    fun startCountDown() {
        isCountDown = true
        mCountDownTimer?.start()
    }

    /**
     * CountDownTimer.cancel does not call onFinish, so it is called by hand to reset the label and
     * the flag when the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mCountDownTimer.cancel()
        mCountDownTimer.onFinish()
    }

    fun addChangeListener(listener: ITextChangelistener?) {
        textChangeListener = listener
    }

    fun addCaptureChangeListener(listener: ICaptureChangelistener?) {
        captureChangeListener = listener
    }

    fun setOnEditorActionListener(actionListener: TextView.OnEditorActionListener) {
        etContent.setOnEditorActionListener(actionListener)
    }

    interface ICaptureChangelistener { // 验证码获取
        fun onClickGetCode()
    }
}
