/*
 * Feed cell item built on BaseCellItem with the default type typeFeeds, carrying the feed's ids,
 * content and media URLs, ceremony details, author nickname and avatar, and share data.
 */
package com.melberix.lunar.sourcespace.bean

/**
 * Only likes, forwards, wasLike, wasForward and previewUrl are var, so only these can change after
 * construction; the other fields are fixed.
 */
class FeedsCellItem(
        type: String = "typeFeeds",
        val feedsId: Int,
        val content: String?,
        val termId: Long,
        val classId: Int,
        val userId: Long,
        val courseId: Long,
        val refId: Long,
        val feedsType: Int,
        val attribute: Int,
        val contentUrl: String?,
        val workPlayerUrl: String?,
        val ceremonyAddress: String?,
        val ceremonyTime: Long?,
        val nickname: String,
        val avatarUrl: String,
        val workName: String?,
        var likes: Int,
        var forwards: Int,
        var wasLike: Boolean,
        var wasForward: Boolean,
        var previewUrl: String?,
        val shareH5Url: String?,
        val isSameClass: Boolean) : BaseCellItem(type)
