/*
 * Callback fired on the main thread after a successful quality parse.
 */
package cn.melberix.mediaplayer.core.player.ijk

interface ParseM3U8QualitiesListener {
    /**
     * 解析完成回调
     */
    fun finish()
}
