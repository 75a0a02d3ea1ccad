/*
 * Builds a transparent HTML page with one zero-size, fully transparent img tag per URL, so loading
 * the page makes the browser fetch every image. The URLs are escaped first so that quotes and
 * angle brackets cannot end the attribute; an empty list gives an empty body.
 */
package com.melberix.toolssdk.evolving.android.loadspeed

import com.melberix.toolssdk.utils.ExtLog

object LoadSpeedVisibleUtils {
    fun getImagesHtml(imageUrls: List<String>): String {
        val sbHtml = StringBuilder("<html><body style='margin:0;padding:0;background:transparent;'>")
        for (imageUrl in imageUrls) {
            // 转义后再放入属性值，避免破坏 html 结构
            val safeUrl = imageUrl.replace("&", "&amp;").replace("'", "&#39;").replace("\"", "&quot;")
                .replace("<", "&lt;").replace(">", "&gt;")
            sbHtml.append("<img src='$safeUrl' style='width:0;height:0;opacity:0;'/>")
        }
        val html = sbHtml.append("</body></html>").toString()
        ExtLog.dKNPreDownload("最终加载的html:" + html)
        return html
    }
}
