/*
 * Single-method interface for stopping sidebar media such as video and audio.
 */
package com.melberix.lunar.coursemodule.utils

interface IToolsMediaApi {
  /**
   * 关闭视频，音频等
   */
  fun stopSidebarTaskMedia()
}
