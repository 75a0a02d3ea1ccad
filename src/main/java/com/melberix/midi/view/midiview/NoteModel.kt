/*
 * Describes one note for drawing: its tick span, strength, bounds, type and animation state, plus
 * a bitmap cached through a soft reference. Equality, hashing and the text form cover the ten
 * constructor properties but leave out cacheBitmap, so two notes that differ only in their cache
 * compare equal. Every property is var, so changing one after the note is stored as a hash key
 * changes its hash and the key can no longer be found.
 */
package com.melberix.midi.view.midiview

import android.graphics.Bitmap
import android.graphics.RectF
import java.lang.ref.SoftReference

/**
 * 描述：音符实体
 */
class NoteModel(
    var rightPercentAtPlayLine: Float = 1f,//音符右侧在判定线左侧百分比，用于移动动画，需要一直动态改变
    var tickStart: Int = -1,// 音符开始索引，
    var tickEnd: Int = -1,// 音符结束索引，
    var strength: Int = 0,
    var rect: RectF? = null, // 音符位置大小信息
    var noteType: NoteType? = null, // 音符类型
    var inVisible: Boolean = false,//窗口不可见的时候是否播放动画
    var preSheetIndex: Int = -1,//雪花音符上一个音符 --如果本身就是钢琴曲，就是 -1

    var isEmpty: Boolean = false,//是否来自主动生成的数据（上一个音符离着当前音符非常远）

    //当前雪花音符渲染动画帧
    var snowAnimPNGCurrentIndex: Int = -2,
) {
    /**
     * Held softly, so the bitmap may be freed under memory pressure and get() can then return
     * null; it is not part of equals or hashCode.
     */
    var cacheBitmap: SoftReference<Bitmap>? = null//缓存的图片对象

    // 不指定 rightPercentAtPlayLine 时默认为 1f
    constructor(
        tickStart: Int = -1,
        tickEnd: Int = -1,
        strength: Int = 0,
        rect: RectF? = null,
        noteType: NoteType? = null,
        inVisible: Boolean = false,
        preSheetIndex: Int = -1,
        isEmpty: Boolean = false,
        snowAnimPNGCurrentIndex: Int = -2,
    ) : this(
        1f, tickStart, tickEnd, strength, rect, noteType,
        inVisible, preSheetIndex, isEmpty, snowAnimPNGCurrentIndex
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NoteModel) return false

        // Float.compare counts NaN as equal to NaN and 0f as unequal to -0f, unlike ==, which
        // keeps equals in step with the float's hashCode below.
        if (java.lang.Float.compare(rightPercentAtPlayLine, other.rightPercentAtPlayLine) != 0) return false
        if (tickStart != other.tickStart) return false
        if (tickEnd != other.tickEnd) return false
        if (strength != other.strength) return false
        // RectF compares by coordinates and NoteType by its five fields, so separate objects with
        // the same values match.
        if (rect != other.rect) return false
        if (noteType != other.noteType) return false
        if (inVisible != other.inVisible) return false
        if (preSheetIndex != other.preSheetIndex) return false
        if (isEmpty != other.isEmpty) return false
        if (snowAnimPNGCurrentIndex != other.snowAnimPNGCurrentIndex) return false

        return true
    }

    /**
     * Folds each field into a running total times 31, with booleans as 1 or 0 and null references
     * as 0, over the same ten fields equals checks.
     */
    override fun hashCode(): Int {
        var result = rightPercentAtPlayLine.hashCode()
        result = 31 * result + tickStart
        result = 31 * result + tickEnd
        result = 31 * result + strength
        result = 31 * result + (rect?.hashCode() ?: 0)
        result = 31 * result + (noteType?.hashCode() ?: 0)
        result = 31 * result + (if (inVisible) 1 else 0)
        result = 31 * result + preSheetIndex
        result = 31 * result + (if (isEmpty) 1 else 0)
        result = 31 * result + snowAnimPNGCurrentIndex
        return result
    }

    override fun toString(): String {
        return "NoteModel(rightPercentAtPlayLine=$rightPercentAtPlayLine, tickStart=$tickStart, tickEnd=$tickEnd, " +
                "strength=$strength, rect=$rect, noteType=$noteType, inVisible=$inVisible, " +
                "preSheetIndex=$preSheetIndex, isEmpty=$isEmpty, snowAnimPNGCurrentIndex=$snowAnimPNGCurrentIndex)"
    }
}
