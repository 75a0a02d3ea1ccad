package com.melberix.toolssdk.cpp.callweb

import com.melberix.toolssdk.cpp.consts.ConstWoodEnable

//获取是否使用旧木叶的开关
val enableOld = ConstWoodEnable.enableOld
