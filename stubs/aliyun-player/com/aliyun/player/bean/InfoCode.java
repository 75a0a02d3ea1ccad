/* Stand-in for the Aliyun Player SDK (com.aliyun.player, not served): info codes. */
package com.aliyun.player.bean;

public enum InfoCode {
    Unknown,
    CurrentPosition,
    AudioDecoderDeviceError,
    AudioCodecNotSupport
}
