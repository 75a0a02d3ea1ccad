/*
 * Converts a reveal progress from 0 to 100 into render inputs for text. One variant yields an
 * ordered color list of solid, gradient-band and transparent entries. The other splits a string
 * into finished, in-gradient and untouched parts. Both are pure functions of immutable params plus
 * progress, so each frame can recompute them, and progress at either end short-circuits to fully
 * hidden or fully shown.
 */
package com.melberix.lunar.util.ipplayer.text

import androidx.compose.ui.graphics.Color
import kotlin.math.ceil
import kotlin.math.floor

sealed class TextAnimParams {

    /**
     * 文本逐字渐变并按顺序出现的动画，每个字符渐变的时间为 [durationMsEachChar]。
     */
    data class GradientMoveHorizontal(
        val durationMsEachChar: Long = 200,
        val durationMsMax: Long = 4000,
        val normalColor: Color = Color(0xff1c1e20),
        val gradientColors: List<Color> = listOf(
            Color(0xfffff86a),
            Color(0xffb4fe6a),
            Color(0xff40ffc7),
            Color(0xff50c8ff),
            Color(0xffac9bff),
        ),
        /** 渐变宽度占整个文本的比例，应在0~1之间 */
        val gradientWeight: Float = 0.15f,
    ) : TextAnimParams() {

        /**
         * @param progress 进度，0~100
         */
        fun getTextColors(progress: Int): List<Color> {
            // 渐变色为空，或渐变宽度小于等于0，则直接返回同色
            if (gradientColors.isEmpty() || gradientWeight <= 0) {
                return listOf(normalColor, normalColor)
            }
            // 完全未进入，返回透明文字色
            if (progress <= 0) {
                return listOf(Color.Transparent, Color.Transparent)
            }
            // 完全结束，返回原始色
            if (progress >= 100) {
                return listOf(normalColor, normalColor)
            }
            // 渐变宽度占整个文本的比例
            val gradientWidthPercentOfWholeText = gradientWeight
            // 单个渐变色占总渐变宽度比例
            val gradientPercentForEachGradientColor = gradientWidthPercentOfWholeText / gradientColors.size
            // 把整个文本均分N份（N 为 单个渐变色所占比例的倒数向上取整 + 渐变色数量）
            val charCount = ceil(1 / gradientPercentForEachGradientColor).toInt() + gradientColors.size
            // 按剩余的进度分配透明字符数
            val transparentCharCount =
                floor((100f - progress) / 100f * charCount).toInt()
            // With the defaults, each of five colors gets 0.15 / 5 = 0.03, and 1 / 0.03 rounds up
            // to 34, so charCount is 39; at progress 50 the transparent count is floor(19.5) = 19.
            val gradientCount = gradientColors.size
            // At low progress this goes negative (progress 1 gives 39 − 38 − 5 = −4), which the
            // next line turns into no solid entries.
            val normalCharCount = charCount - transparentCharCount - gradientCount
            val normalColorList =
                if (normalCharCount > 0) (0 until normalCharCount).map { normalColor } else emptyList()
            // The concatenation is never shorter than the cut, so subList cannot overrun; trailing
            // transparent entries are trimmed, e.g. to 15 solid, 5 gradient and 14 transparent at
            // progress 50.
            return (normalColorList + gradientColors + (0 until transparentCharCount).map { Color.Transparent })
                .subList(0, charCount - gradientCount)
                .let { list ->
                    when (list.size) {
                        // Every return path yields at least two entries; a one-entry cut happens
                        // only when a single color's share reaches 1, making the ceiling 1.
                        0 -> listOf(normalColor, normalColor)
                        1 -> listOf(list[0], list[0])
                        else -> list
                    }
                }
        }
    }

    data class GradientMoveHorizontalMultiline(
        val durationMsEachChar: Long = 200,
        val durationMsMax: Long = 4000,
        val gradientLength: Int = 3,
    ) : TextAnimParams() {

        /**
         * @return 像以下情况的长度为3的数组：
         *
         * 1. 动画未执行：["", "", totalText]
         * 2. 动画执行中：["前面的已渐变的部分文字", "正在渐变中的部分文字", "后面的未渐变的部分文字"]
         * 3. 动画完全执行完成：["前面的已渐变的部分文字", "", ""]
         */
        fun getSplitTexts(progress: Int, totalText: String): List<String> {
            if (gradientLength <= 0) {
                return listOf(totalText, "", "")
            }
            return when {
                progress <= 0 -> listOf("", "", totalText)
                progress >= 100 -> listOf(totalText, "", "")
                else -> {
                    // Adding gradientLength lets the window slide past the last character so all
                    // of them finish; integer division gives 6 for length 10, window 3 and
                    // progress 50, splitting 3, 3 and 4.
                    val currentTextLength = (progress * (totalText.length + gradientLength)) / 100
                    val gradientTextLength = if (currentTextLength > gradientLength) gradientLength else currentTextLength
                    val gradientFinishTextLength = currentTextLength - gradientTextLength
                    // Clamped because currentTextLength can exceed the text: progress 95 on that
                    // text gives 12, so 9 are finished, 1 is in gradient and none remain.
                    val gradientFinishText = totalText.substring(0, minOf(gradientFinishTextLength, totalText.length))
                    val gradientingText = totalText.substring(
                        minOf(gradientFinishTextLength, totalText.length),
                        minOf(currentTextLength, totalText.length)
                    )
                    val notStartText = totalText.substring(minOf(currentTextLength, totalText.length), totalText.length)
                    listOf(gradientFinishText, gradientingText, notStartText)
                }
            }
        }

    }

}
