/*
 * Turns an address and optional params into an Aliyun source: a non-empty token makes the url a
 * video id authorised with that token in the cn-shanghai region, and otherwise the url is played
 * directly.
 */
package cn.melberix.mediaplayer.core.player.ali

import android.text.TextUtils
import com.aliyun.player.source.SourceBase
import com.aliyun.player.source.UrlSource
import com.aliyun.player.source.VidAuth

object AliMediaSourceHelper {
    fun getVidAuth(url: String, params: Map<String, String>?): SourceBase {
        return if (params != null && !TextUtils.isEmpty(params["token"])) {
            val vidAuth = VidAuth()
            vidAuth.vid = url
            vidAuth.playAuth = params["token"]
            vidAuth.region = "cn-shanghai"
            vidAuth
        } else {
            val sourceBase = UrlSource()
            sourceBase.uri = url
            sourceBase
        }
    }
}
