/*
 * Bundles the resource IDs and sizes that style a popup: a header background, two header icons,
 * and a primary and a secondary button, each with optional fill, gradient and stroke settings.
 */
package com.melberix.lunar.dialog.pop.commonpopup

import android.graphics.RectF

data class PopupAppUiStyle(
    val headBgRes: Int,

    val headIconDefaultRes: Int,

    val headIconQuestionRes: Int,

    val primaryBtnBgColorRes: Int? = null,

    val primaryBtnTextColorRes: Int,

    val primaryBtnBgStartColorRes: Int? = null,
    val primaryBtnBgEndColorRes: Int? = null,
    val primaryBtnStrokeColorRes: Int? = null,
    val primaryBtnStrokeWidth: Int? = null,

    val secondaryBtnBgColorRes: Int? = null,

    val secondaryBtnTextColorRes: Int,

    val secondaryBtnBgStartColorRes: Int? = null,
    val secondaryBtnBgEndColorRes: Int? = null,
    val secondaryBtnStrokeColorRes: Int? = null,
    val secondaryBtnStrokeWidth: Int? = null,

    val btnRadiusRes: RectF,
    val singleBtnRadiusRes: RectF
)
