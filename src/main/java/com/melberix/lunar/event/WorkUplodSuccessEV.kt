package com.melberix.lunar.event

import com.melberix.lunar.bean.EnterClassBean
import com.melberix.lunar.bean.NoProguard

/** 作品上传成功 **/
class WorkUplodSuccessEV(
    val enterClassBean: EnterClassBean? = null,
    val playerUrl: String = "",
    val coverUrl: String = "",
    val workUrl: String = ""
) : NoProguard
