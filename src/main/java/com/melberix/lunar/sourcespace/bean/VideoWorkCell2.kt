/*
 * Container cell typed container-oneColumn by default, which passes an optional VideoWorkItem list
 * on to BaseCell2.
 */
package com.melberix.lunar.sourcespace.bean

import com.melberix.lunar.bean.BaseCell2

class VideoWorkCell2(
    type: String = "container-oneColumn",
    list: List<VideoWorkItem>? = null
) : BaseCell2(type, list)
