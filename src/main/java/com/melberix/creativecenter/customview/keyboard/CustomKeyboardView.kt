/*
 * Draws a keyboard onto a Canvas by walking every key of the inherited keyboard and choosing
 * background, text colour, icon and text size for each one from a Config of resource values.
 * onDraw passes the key list to drawKeyboard, which hands each key to the code-based drawKey. That
 * drawKey picks a style and calls the shift, delete or done helper or the full drawKey directly,
 * and the helpers also end in the full drawKey. That method paints the background, then paints
 * either the icon or the label, never both. The config setter and isAllCaps are the state callers
 * change between draws.
 */
package com.melberix.creativecenter.customview.keyboard

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.melberix.creativecenter.R

/**
 * 自定义键盘View
 * 绘制键盘
 */
open class CustomKeyboardView(context: Context, attrs: AttributeSet?) :
    KeyboardView(context, attrs) {
    /**
     * Backing field for config, which the init block fills before any draw can read it.
     */
    private var _config: Config? = null

    /**
     * 键盘配置，未初始化时读取会抛出异常，重新设置后刷新视图
     */
    var config: Config
        get() = _config
            ?: throw UninitializedPropertyAccessException("lateinit property config has not been initialized")
        set(value) {
            // Replacing the config repaints the view so new colours and drawables show at once.
            _config = value
            invalidate()
        }
    /**
     * Read only when the shift key is drawn, to choose between the capital and lower drawables.
     */
    var isAllCaps = false

    /**
     * Declared before the init block because Kotlin runs initializers in source order and init()
     * sets up this paint.
     */
    private val paint: Paint by lazy {
        Paint()
    }

    init {
        init(context, attrs)
    }

    /**
     * Builds the default Config from resources and sets up the text paint with centred,
     * anti-aliased text, so that drawText x positions mark the middle of a label.
     */
    fun init(context: Context, attrs: AttributeSet?) {
        _config = Config(context)
        paint.textAlign = Paint.Align.CENTER
        paint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A null keyboard gives a null key list, which drawKeyboard skips without drawing
        // anything.
        val keyboard = keyboard
        val keys = keyboard?.keys
        drawKeyboard(canvas, keys)

    }

    /**
     * 绘制键盘
     *
     * @param canvas  画布
     * @param keyList 键盘集合
     */
    fun drawKeyboard(canvas: Canvas, keyList: List<Keyboard.Key>?) {
        keyList?.let {
            for (key in it) {
                drawKey(canvas, key)
            }
        }
    }

    /**
     * 绘制按键
     *
     * @param canvas 画布
     * @param key    按键对象
     */
    fun drawKey(canvas: Canvas, key: Keyboard.Key) {
        // Only the first code picks the style, and a key with an empty codes array would throw
        // here.
        when (key.codes[0]) {
            -1 -> {
                drawShiftKey(canvas, key)
            }
            -2 -> {
                drawKey(canvas, key, config.keyBackground, config.keySpecialTextColor)
            }
            -5 -> {
                drawDeleteKey(canvas, key)
            }
            32 -> {
                drawKey(canvas, key, config.keyBackground, config.keyTextColor)
            }
            -4 -> {
                drawDoneKey(canvas, key)
            }
            in -399..-300 -> {
                drawKey(canvas, key, config.keyBackground, config.keySpecialTextColor)
            }
            else -> {
                drawKey(canvas, key, config.keyBackground, config.keyTextColor)
            }

        }

    }

    /**
     * 绘制回车键
     */
    fun drawDoneKey(canvas: Canvas, key: Keyboard.Key) {
        // A non-null keyDoneText overwrites the key's own label on the key object itself, so the
        // change stays after this draw.
        val keyDoneText = config.keyDoneText
        if (keyDoneText != null) {
            key.label = keyDoneText
        }
        // Passing true selects keyDoneTextSize for the label, and the null icon makes the label
        // draw even if the key has its own icon.
        drawKey(
            canvas, key, config.keyBackground, config.keyDoneTextColor,
            null, true
        )
    }

    /**
     * 绘制删除键
     */
    fun drawDeleteKey(canvas: Canvas, key: Keyboard.Key) {
        drawKey(canvas, key, config.keyBackground, config.keySpecialTextColor, config.deleteDrawable)
    }

    /**
     * 绘制大小写切换按键
     */
    fun drawShiftKey(canvas: Canvas, key: Keyboard.Key) {
        if (isAllCaps) {
            drawKey(
                canvas, key, config.keyBackground, config.keySpecialTextColor,
                config.capitalDrawable, false
            )
        } else {
            drawKey(
                canvas,
                key,
                config.keyBackground,
                config.keySpecialTextColor,
                config.lowerDrawable,
                false
            )
        }

    }

    /**
     * 具体绘制按键的逻辑
     */
    fun drawKey(
        canvas: Canvas, key: Keyboard.Key,
        drawable: Drawable?,
        textColor: Int,
        ico: Drawable? = key.icon,
        isDropDownType: Boolean = false,
    ) {
        //第一步,绘制背景
        var dr = drawable
        if (dr != null) {
            // Copying the key's drawable state lets a state-list background show pressed or
            // checked looks, and keys whose first code is 0 keep the drawable's current state.
            if (key.codes[0] != 0) dr.state = key.currentDrawableState
            //加上View的padding
            val left = paddingLeft + key.x
            val top = paddingTop + key.y
            val right = left + key.width
            val bottom = top + key.height
            //设置按键的边界
            dr.setBounds(left, top, right, bottom)
            dr.draw(canvas)
        }
        // An icon, when present, takes the place of the label entirely.
        dr = ico
        if (dr != null) {
            dr = DrawableCompat.wrap(dr)
            // A tint is applied only when keyIconColor is non-null and not transparent.
            config.keyIconColor?.let {
                if (it != Color.TRANSPARENT) {
                    dr.setTint(it)
                }
            }
            // Storing the wrapped drawable back on the key makes the following setBounds and draw
            // act on the wrapped copy.
            key.icon = dr
            //图标按配置尺寸居中绘制
            val width = config.drawableWidth.toFloat()
            val height = config.drawableHeight.toFloat()
            val scaleX = width / key.width
            val scaleY = height / key.height
            val scale = when {
                scaleX > scaleY -> {
                    scaleX.coerceAtMost(0.5f)
                }
                else -> {
                    scaleY.coerceAtMost(0.5f)
                }
            }
            // Centres a box of the configured icon size in the key. For example, key.x 10,
            // paddingLeft 0, key.width 100 and width 40 give 10 + 30 = 40, so the icon spans x 40
            // to 80.
            val scaleDX = ((key.x + paddingLeft) + (key.width - width) / 2f).toInt()
            val scaleDY = ((key.y + paddingTop) + (key.height - height) / 2f).toInt()
            key.icon.setBounds(
                scaleDX, scaleDY,
                (scaleDX + width).toInt(), (scaleDY + height).toInt()
            )
            key.icon.draw(canvas)
        } else {
            //绘制文字
            val label = key.label
            if (label != null) {
                //设置字号和颜色
                if (isDropDownType) {
                    paint.textSize = config.keyDoneTextSize.toFloat()
                } else {
                    paint.textSize = when {
                        // A label longer than one character on a key with fewer than two codes
                        // uses labelTextSize. For example, "abc" with one code uses it, while "a"
                        // uses keyTextSize.
                        label.length > 1 && key.codes.size < 2 -> {
                            config.labelTextSize.toFloat()
                        }
                        else -> {
                            //默认key文字尺寸
                            config.keyTextSize.toFloat()
                        }
                    }
                }
                // Called textColor here, this value chooses the label colour for each key style.
                paint.color = textColor
                //设置字体类型
                paint.typeface = Typeface.DEFAULT
                /**
                 * drawText 默认绘制起点为文字基线，要在按键中心绘制：
                 *  x轴居中 ：key.x + key.width / 2 即是X轴坐标
                 *  y轴居中 ：key.y + key.height / 2 为key高度中点，
                 *  再在y方向补偿 (textSize - descent) / 2
                 **/
                canvas.drawText(
                    label.toString(),
                    (key.x + (paddingLeft + key.width / 2f)).toFloat(),
                    (key.y + (paddingTop + key.height / 2f) + (paint.textSize - paint.descent()) / 2f),
                    paint
                )

            }
        }
    }

    /**
     * 绘制键盘的配置
     */
    open class Config(context: Context) {
        /**
         * Always null here, so icons draw untinted unless a subclass overrides it with an open
         * property.
         */
        val keyIconColor: Int? = null
        val deleteDrawable = ContextCompat.getDrawable(
            context,
            R.drawable.creative_icn_leyboard_backspace
        )
        val lowerDrawable = ContextCompat.getDrawable(
            context,
            R.drawable.creative_icn_keyboard_lower
        )
        val capitalDrawable = ContextCompat.getDrawable(
            context,
            R.drawable.creative_icn_keyboard_upper
        )
        val drawableWidth =
            context.resources.getDimensionPixelSize(R.dimen.creative_keyboard_drawable_width)
        /**
         * Icons are drawn square because the height reuses the width dimension.
         */
        val drawableHeight = drawableWidth
        val labelTextSize =
            context.resources.getDimensionPixelSize(R.dimen.creative_keyboard_label_text_size)
        val keyTextSize =
            context.resources.getDimensionPixelSize(R.dimen.creative_keyboard_text_size)
        val keyTextColor = ContextCompat.getColor(
            context,
            R.color.creative_keyboard_key_text_color
        )
        val keySpecialTextColor = ContextCompat.getColor(
            context,
            R.color.creative_keyboard_key_special_text_color
        )

        val keyDoneTextColor = ContextCompat.getColor(
            context,
            R.color.creative_keyboard_key_done_text_color
        )
        val keyBackground = ContextCompat.getDrawable(
            context,
            R.drawable.creative_keyboard_key_bg
        )
        val keyDoneTextSize =
            context.resources.getDimensionPixelSize(R.dimen.creative_keyboard_done_text_size)
        /**
         * Non-null by default, so the done key's label is always replaced unless a subclass
         * changes this value.
         */
        val keyDoneText: CharSequence? = "Enter"

    }

    companion object

}
