/*
 * Holds a published work's id, edit and play URLs and title, all nullable.
 */
package com.melberix.boxtool.publish

import com.melberix.boxtool.NoProguard

data class PublishData(val workId: String?,
                       val editUrl: String?,
                       val title: String?,
                       val playUrl: String?):NoProguard
