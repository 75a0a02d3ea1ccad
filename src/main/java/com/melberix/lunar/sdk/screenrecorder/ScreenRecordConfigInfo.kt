package com.melberix.lunar.sdk.screenrecorder

import android.media.MediaCodecInfo
import com.melberix.lunar.bean.NoProguard

/**
 * 录屏配置信息
 * 1、视频编码默认为：空字符串
 * 2、视频帧率默认：30
 * 3、视频关键帧间隔默认：1
 * 4、视频码率默认为：2500000
 * 5、视频ProfileLevel默认为：null
 * 6、音频编码默认为：空字符串
 * 7、音频码率默认为：160000
 * 8、音频采样率默认为：44100
 * 9、音频声道默认：1
 * 10、音频配置等级默认：1
 */
class ScreenRecordConfigInfo(
    var videoCodec: String = "",
    var videoFrameRate: Int = 30, // 30
    var videoIframe: Int = 1, // 1
    var videoBitrate: Int = 2500000, // 2500000
    var videoProfileLevel: MediaCodecInfo.CodecProfileLevel? = null,
    var audioCodec: String = "",
    var audioBitrate: Int = 160000, // 160000
    var audioSampleRate: Int = 44100, // 44100
    var audioChannelCount: Int = 1, // 1
    var audioProfile: Int = 1, // MediaCodecInfo.CodecProfileLevel.AACObjectMain
    var iScreenRecordListener: ScreenRecorderHelper.IScreenRecordListener? = null,
) : NoProguard
