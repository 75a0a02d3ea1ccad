package com.melberix.lunar.livemodule.data

/**
 * The quality level that a played stream reports in [LivePlayStreamQuality]. Nothing reads a
 * level yet, so no levels are named.
 */
enum class LivePlayStreamQualityLevel
