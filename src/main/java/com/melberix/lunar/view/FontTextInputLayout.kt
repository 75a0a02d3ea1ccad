/*
 * Builds a styled text field from XML attributes. It inflates a phone or pad layout into itself,
 * then applies colors, size, hint, length and character filtering, input type and an optional
 * password visibility toggle. After construction, setListener shows a delete icon only while the
 * field is focused and non-empty, and forwards each text change to textChangeListener. A
 * caller-supplied InputCharFilter, set with setInputFilter, can veto whole chunks of typed or
 * pasted text while they are being inserted.
 */
package com.melberix.lunar.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.melberix.mediaplayer.R as MediaPlayerR
import com.melberix.lunar.R
import com.melberix.lunar.listener.ITextChangelistener
import com.melberix.lunar.util.StringUtil
import com.melberix.lunar.util.color
import com.melberix.utils.util.isPadDevice

class FontTextInputLayout : LinearLayout {

    /**
     * 自定义文本变化监听
     */
    var textChangeListener: ITextChangelistener? = null
    /**
     * Holds the v_edt_container view if the layout has one; the background setters target it.
     */
    var edtContainer: View? = null
    /**
     * Consulted on every edit; null means no extra veto.
     */
    private var curInputFilter: InputCharFilter? = null
    lateinit var etContent: FontEditText
    lateinit var ivDelete: ImageView
    lateinit var ivPwdVisibility: ImageView

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?, defStyle: Int
    ) : super(context, attrs, defStyle) {
        val typedArray =
            context.obtainStyledAttributes(
                attrs,
                R.styleable.FontTextInputLayout
            )
        val hintText =
            typedArray.getString(R.styleable.FontTextInputLayout_input_hint)
        // Caps input at 100 characters when the attribute is missing.
        val maxLength =
            typedArray.getInt(R.styleable.FontTextInputLayout_input_max_length, 100)
        // 0 and any unknown value fall to the plain-text branch below; 1 means phone, 2 number and
        // 3 password.
        val inputtype =
            typedArray.getInt(R.styleable.FontTextInputLayout_input_type, 0)
        val iconResid = typedArray.getInt(R.styleable.FontTextInputLayout_input_icon, 0)
        val maxLines = typedArray.getInt(R.styleable.FontTextInputLayout_input_max_lines, 1)
        // -1 marks the size as unset; only a positive value overrides the layout's text size, in
        // pixels.
        val textSize = typedArray.getDimension(R.styleable.FontTextInputLayout_input_size, -1f)
        val isShowPwdToggle =
            typedArray.getBoolean(R.styleable.FontTextInputLayout_input_pwd_toggle, false)
        val edtBackgroundDrawable =
            typedArray.getDrawable(R.styleable.FontTextInputLayout_edt_background)
        val textColor = typedArray.getColor(R.styleable.FontTextInputLayout_input_text_color, 0xFF000030.toInt())
        val hintTextColor =
            typedArray.getColor(R.styleable.FontTextInputLayout_input_hint_text_color, color(MediaPlayerR.color.color_93989d))

        typedArray.recycle()
        val root = LayoutInflater.from(context)
            .inflate(
                if (isPadDevice(context))
                    R.layout.view_edit_input_layout_pad
                else R.layout.view_edit_input_layout_phone,
                this
            )
        etContent = root.findViewById(R.id.fontEt_content)
        ivDelete = root.findViewById(R.id.iv_delete)
        ivPwdVisibility = root.findViewById(R.id.iv_pwd_visibility)
        edtContainer = root.findViewById(R.id.v_edt_container)

        if (edtBackgroundDrawable != null && edtContainer != null) {
            edtContainer?.background = edtBackgroundDrawable
        }
        etContent.setHintTextColor(hintTextColor)
        etContent.setTextColor(textColor)
        with(etContent) {
            if (!TextUtils.isEmpty(hintText)) {
                hint = hintText
            }
            if (textSize > 0) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            }
            // Filters run in array order, so the length cap trims an insertion before the second
            // filter sees it.
            val list = arrayOf(object : InputFilter.LengthFilter(maxLength) {}, object : InputFilter {
                override fun filter(
                    source: CharSequence,
                    start: Int,
                    end: Int,
                    dest: Spanned,
                    dstart: Int,
                    dend: Int
                ): CharSequence {
                    // The getFilterSearchStr result becomes the candidate replacement, and a veto
                    // from curInputFilter turns the whole inserted chunk into an empty string,
                    // dropping it.
                    val filterStr = StringUtil.getFilterSearchStr(source.toString())
                    var tempFilter = filterStr
                    curInputFilter?.let {
                        if (!it.filter(source)) {
                            tempFilter = ""
                        }
                    }
                    // Returning the original source object when nothing changed keeps its spans;
                    // any difference substitutes the plain filtered string.
                    return if (tempFilter == source.toString()) source else tempFilter
                }
            })
            filters = list
            this.maxLines = maxLines
            // Input type and end ellipsizing apply only to single-line fields; with more lines the
            // inflated input type stays.
            if (maxLines == 1) {
                ellipsize = TextUtils.TruncateAt.END
                when (inputtype) {
                        // Password mode only sets the masking transformation and leaves the
                        // inflated input type as it is.
                        3 -> transformationMethod = PasswordTransformationMethod()
                        1 -> inputType = InputType.TYPE_CLASS_PHONE
                        2 -> inputType = InputType.TYPE_CLASS_NUMBER
                        else -> inputType = InputType.TYPE_CLASS_TEXT
                }
            }
        }
        // The toggle needs both the password type and the toggle attribute; otherwise it is
        // hidden.
        if (inputtype == 3 && isShowPwdToggle) {
            ivPwdVisibility.visibility = View.VISIBLE
            ivPwdVisibility.setImageResource(R.drawable.ic_toggle_off)
            ivPwdVisibility.setOnClickListener {
                // Flips between masked and plain text and swaps the icon to match; the off icon
                // means masked.
                if (etContent.transformationMethod is PasswordTransformationMethod) {
                    etContent.transformationMethod = null
                    ivPwdVisibility.setImageResource(R.drawable.ic_toggle_on)
                } else {
                    etContent.transformationMethod = PasswordTransformationMethod()
                    ivPwdVisibility.setImageResource(R.drawable.ic_toggle_off)
                }
                // Puts the caret back at the end after the display switches; an empty field gives
                // position 0.
                etContent.setSelection(etContent.text?.length ?: 0)
            }
        } else {
            ivPwdVisibility.visibility = View.GONE
        }
        setListener()
    }

    fun setInputFilter(curInputFilter: InputCharFilter) {
        this.curInputFilter = curInputFilter
    }

    fun setListener() {
        etContent.onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
            isSelected = hasFocus
            // The delete icon shows only when the field is focused and holds text;
            // afterTextChanged applies the same rule on edits.
            ivDelete.visibility =
                if ((!etContent.text.isNullOrEmpty()) and hasFocus
                ) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }
        etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Runs after every change, including setText from the text property and the delete
            // icon, so the listener also sees programmatic edits and clears.
            override fun afterTextChanged(s: Editable?) {
                textChangeListener?.afterText(s)
                ivDelete.visibility = if ((s != null && s.isNotEmpty()) and etContent.isFocused
                ) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        })
        // Clearing triggers afterTextChanged, which hides the icon and passes the empty text to
        // the listener.
        ivDelete.setOnClickListener { etContent.setText("") }
    }

    fun clearBG() {
        // Removes the container background, including one applied from edt_background.
        findViewById<View>(R.id.v_edt_container).background = null
    }

    var text: String
        get() = etContent.text.toString()
        set(text) {
            etContent.setText(text)
        }

    fun addChangeListener(listener: ITextChangelistener?) {
        textChangeListener = listener
    }

    fun setEdtBackgroundDrawable(drawable: Drawable) {
        // Does nothing when the layout has no container.
        edtContainer?.background = drawable
    }

    fun setOnEditorActionListener(actionListener: TextView.OnEditorActionListener) {
        etContent.setOnEditorActionListener(actionListener)
    }

    interface InputCharFilter {
        /**
         * Return false to reject the whole inserted chunk.
         */
        fun filter(source: CharSequence): Boolean
    }
}
