/*
 * Holds the options for the camera fragment and builds them through a Builder that changes one
 * private instance and returns it from build. The three show flags can only be switched on, never
 * off. albumType, canRecord, maxSelectNum and recordTime stay publicly settable after building.
 * CameraxFragmentManager reads every field and packs it into the fragment's init data.
 */
package cn.melberix.cvcamerax

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.melberix.utils.util.CuActivityUtils
import com.luck.picture.lib.config.SelectMimeType

class CameraxFragmentConfig private constructor(context: Context) {

    /**
     * A null here makes CameraxFragmentManager.initCameraxFragment report false instead of sending
     * init data.
     */
    val activity: AppCompatActivity? = CuActivityUtils.getActivityByContext(context) as AppCompatActivity?

    var isShowAlbum: Boolean = false
        private set

    var isShowPicture: Boolean = false
        private set

    var isShowVideo: Boolean = false
        private set

    var albumType: Int = SelectMimeType.ofAll()

    var canRecord: Boolean = true

    var maxSelectNum: Int = 0

    var recordTime: Int = 0

    /**
     * Defaults to -1 and is only changed through Builder.setMaxFileSize.
     */
    var maxFileSize: Int = -1
        private set

    fun showAlbum() {
        isShowAlbum = true
    }

    fun showPicture() {
        isShowPicture = true
    }

    fun showVideo() {
        isShowVideo = true
    }

    class Builder(context: Context) {

        private val config: CameraxFragmentConfig = CameraxFragmentConfig(context)

        fun setCanRecord(canRecord: Boolean): Builder {
            config.canRecord = canRecord
            return this
        }

        fun setAlbumType(albumType: Int): Builder {
            config.albumType = albumType
            return this
        }

        fun showAlbum(): Builder {
            config.showAlbum()
            return this
        }

        fun showPicture(): Builder {
            config.showPicture()
            return this
        }

        fun showVideo(): Builder {
            config.showVideo()
            return this
        }

        fun setRecordTime(time: Int): Builder {
            config.recordTime = time
            return this
        }

        fun setMaxSelectNum(maxCount: Int): Builder {
            config.maxSelectNum = maxCount
            return this
        }

        fun setMaxFileSize(maxSize: Int): Builder {
            config.maxFileSize = maxSize
            return this
        }

        /**
         * Returns the same instance on every call, so Builder calls made after build still change
         * a config that was already returned.
         */
        fun build(): CameraxFragmentConfig {
            return config
        }

    }

}
