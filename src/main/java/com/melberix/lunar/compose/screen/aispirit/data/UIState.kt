/*
 * Converts feedback data into Compose display state. Item colors are resolved from app resources
 * through the application context, and selected and unselected items get different title and
 * border colors. Page flags depend on which items are selected and whether a comment was typed.
 */
package com.melberix.lunar.compose.screen.aispirit.data

import androidx.compose.ui.graphics.Color
import androidx.core.content.ContextCompat
import cn.melberix.mediaplayer.R
import com.melberix.lunar.MainApplication

/**
 * Shared by every FeedbackItemData that uses the default id; getItemId returns the value and then
 * increments it, so ids run 0, 1, 2 in creation order.
 */
private var itemId = 0
fun getItemId() = itemId++

fun FeedbackItemData.toFeedbackItemState(): FeedbackItemState =
    FeedbackItemState(
        id = this.id,
        title = this.title,
        titleColor = Color(
            ContextCompat.getColor(
                MainApplication.context,
                if (this.isSelected) R.color.color_fff0e0 else R.color.color_999999
            )
        ),
        borderColor = if (this.isSelected)
            listOf(
                Color(ContextCompat.getColor(MainApplication.context, R.color.color_ffae7c)),
                Color(ContextCompat.getColor(MainApplication.context, R.color.color_fa342d))
            )
        else
            listOf(
                Color(ContextCompat.getColor(MainApplication.context, R.color.color_e6e7e8)),
                Color(ContextCompat.getColor(MainApplication.context, R.color.color_e6e7e8))
            )
    )

/**
 * Rebuilds the whole state on each call, so it reflects the isSelected flags at that moment.
 */
fun FeedbackPageData.toFeedbackPageState(): FeedbackPageState =
    FeedbackPageState(
        titles = titles.map { it.toFeedbackItemState() },
        comment = comment,
        // The input hint is shown while an "other" item is selected
        showInputHint = titles.filter {
            it.isSelected
        }.map {
            it.isOther
        }.contains(true),
        submitEnabled = (titles.filter {
            // In effect, a non-empty comment always enables submit; otherwise submit needs a
            // selection with no "other" item. For example, only "other" selected and an empty
            // comment leaves it disabled.
            it.isSelected
        }.map {
            it.isOther
        }.contains(true) && comment.isNotEmpty())
                ||
                (titles.filter {
                    it.isSelected
                }.isNotEmpty() && !titles.filter {
                    it.isSelected
                }.map {
                    it.isOther
                }.contains(true))
                ||
                comment.isNotEmpty()
    )
