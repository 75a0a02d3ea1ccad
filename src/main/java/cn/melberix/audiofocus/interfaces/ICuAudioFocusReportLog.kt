/*
 * Hook for callers to record focus events as string key-value pairs.
 */
package cn.melberix.audiofocus.interfaces

interface ICuAudioFocusReportLog {
    /**
     * 调用方可以在此方法进行日志打点
     */
    fun report(params: Map<String, String>)
}
