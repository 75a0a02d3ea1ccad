package com.melberix.lunar.util.ipplayer.audio

import com.melberix.lunar.util.ipplayer.base.BasePlayer

/**
 * 音频播放器，只负责播放，不负责资源获取。
 */
abstract class AudioPlayer : BasePlayer<AudioPlayData>()
