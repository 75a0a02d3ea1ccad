package com.melberix.toolssdk.evolving.android.fullemoji.lottie

/**
 * Lottie 播放回调
 */
interface LottiePlayerCallback
