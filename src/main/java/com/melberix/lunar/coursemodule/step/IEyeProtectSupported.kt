package com.melberix.lunar.coursemodule.step

/**
 * 需要护眼效果的 Step 均需要继承此接口
 */
interface IEyeProtectSupported
