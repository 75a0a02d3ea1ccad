package com.melberix.lunar.event;

/**
 * 开始创作
 */
public class DownloadBcmEvent {
}
