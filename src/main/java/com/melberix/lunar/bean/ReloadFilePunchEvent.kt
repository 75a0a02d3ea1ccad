package com.melberix.lunar.bean

/** Posted when punch (check-in) media files are ready to be used by the open screen. */
data class ReloadFilePunchEvent(val fileUrls: List<NewMediaCheckData>)
