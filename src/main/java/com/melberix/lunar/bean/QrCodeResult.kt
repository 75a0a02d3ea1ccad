package com.melberix.lunar.bean

/** A decoded business QR code: its data, its mode (e.g. MIAOCODE, COURSE) and whether it is a KN AI tutor code. */
data class QrCodeResult(
    val data: String,
    val mode: String? = null,
    val isKnAiTutor: Boolean? = null
)
