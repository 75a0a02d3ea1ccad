package com.melberix.toolssdk.evolving.android.fullemoji.gif

// ===================== 回调接口 =====================
interface GifPlayerCallback
