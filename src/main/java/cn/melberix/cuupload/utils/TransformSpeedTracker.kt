/*
 * Converts upload progress fractions into a bytes-per-second speed, measured between accepted
 * samples that are at least rollingInterval milliseconds apart; the baseline bytes and time move
 * only on accepted samples. A companion function formats speeds as B/s, KB/s or MB/s.
 */
package cn.melberix.cuupload.utils

class TransformSpeedTracker(
    private val fileSize: Long,
    private val rollingInterval: Long = 1000L
) {
    private var lastCalcBytes: Long = 0L
    private var lastCalcTime: Long = System.currentTimeMillis()
    private var smoothedSpeed: Long = 0L


    /**
     * @param d 当时已经上传的百分比
     * @return 每秒上传的大小  Byte/s
     */
    fun onProgress(d: Double): Long? {
        val now = System.currentTimeMillis()
        val deltaTime = now - lastCalcTime
        if (deltaTime < rollingInterval) return null

        val totalUploaded = (d * fileSize).toLong()
        val deltaBytes = totalUploaded - lastCalcBytes
        // Stalled or backward progress returns null without moving the baseline.
        if (deltaBytes <= 0L) return null

        // E.g. 512000 new bytes over 2000 ms gives 256000 B/s.
        val instantSpeed = deltaBytes * 1000 / deltaTime
        smoothedSpeed = instantSpeed
        val result = smoothedSpeed

        lastCalcBytes = totalUploaded
        lastCalcTime = now

        return result
    }

    companion object {
        /**
         * @param speed speed Byte/s
         */
        fun convertReadableSpeed(speed: Long): String {
            return when {
                // E.g. 1572864 gives 1.50 MB/s; 2048 gives 2.00 KB/s.
                speed >= 1024 * 1024 -> String.format("%.2f MB/s", speed / (1024.0 * 1024))
                speed >= 1024 -> String.format("%.2f KB/s", speed / 1024.0)
                else -> "$speed B/s"
            }
        }
    }
}
