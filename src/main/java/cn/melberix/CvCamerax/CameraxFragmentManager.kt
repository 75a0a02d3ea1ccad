/*
 * Connects a host activity to the camera fragment through FragmentManager results:
 * initCameraxFragment sends the config under the init key, then listens on the status key. Status
 * 1 marks recording started, 2 and 4 deliver a saved capture, 3 an error, 5 view locations, 6
 * picked album items and 7 a permission request. Results reach the listener only if
 * setCameraxFragmentListener was called before they arrive, and getViewLocation returns null until
 * status 5 has stored its array.
 */
package cn.melberix.cvcamerax

import android.graphics.Rect
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

class CameraxFragmentManager {

  /**
   * Set by status 1 and cleared by 2 and 3; status 4 leaves it as is.
   */
  var isRecording: Boolean = false
    private set

  private var cameraxFragmentListener: CameraxFragmentListener? = null

  private var activity: AppCompatActivity? = null

  private var viewLocationArray: Array<Any>? = null

  fun initCameraxFragment(
    cameraxFragmentConfig: CameraxFragmentConfig,
    status: ((status: Boolean) -> Unit)?
  ) {
    val activity = cameraxFragmentConfig.activity
    this.activity = activity
    if (activity != null) {
      // Booleans are sent as 1 or 0, in this order: album, picture, video, maxSelectNum,
      // recordTime, albumType, canRecord, maxFileSize.
      activity.supportFragmentManager.setFragmentResult(
        "camera_fragment_init_data",
        bundleOf(
          "camera_fragment_init_data" to 8,
          "data_array" to arrayOf(
            if (cameraxFragmentConfig.isShowAlbum) 1 else 0,
            if (cameraxFragmentConfig.isShowPicture) 1 else 0,
            if (cameraxFragmentConfig.isShowVideo) 1 else 0,
            cameraxFragmentConfig.maxSelectNum,
            cameraxFragmentConfig.recordTime,
            cameraxFragmentConfig.albumType,
            if (cameraxFragmentConfig.canRecord) 1 else 0,
            cameraxFragmentConfig.maxFileSize
          )
        )
      )
      // Tied to the activity's lifecycle; calling init again replaces the listener on this key.
      activity.supportFragmentManager.setFragmentResultListener(
        "camera_fragment_status",
        activity
      ) { _, result ->
        when (result.getInt("camera_fragment_status")) {
          1 -> {
            isRecording = true
          }
          2 -> {
            val outPut = result.get("data_uri") as Uri?
            if (outPut != null) {
              val duration = result.getInt("data_int", 0)
              cameraxFragmentListener?.sourceResult(
                arrayListOf(
                  SourceData(
                    outPut.path,
                    1,
                    2,
                    duration
                  )
                ),
                true
              )
            }
            // Cleared even when no uri came back.
            isRecording = false
          }
          3 -> {
            cameraxFragmentListener?.errorResult(result.getString("data_string"))
            isRecording = false
          }
          4 -> {
            val outPut = result.get("data_uri") as Uri?
            if (outPut != null) {
              cameraxFragmentListener?.sourceResult(
                arrayListOf(
                  SourceData(
                    outPut.path,
                    2,
                    2
                  )
                ),
                true
              )
            }
          }
          5 -> {
            val array = result.get("data_array") as Array<Any>?
            if (array != null) {
              viewLocationArray = array
              status?.run { this(true) }
            }
          }
          6 -> {
            val array = result.get("data_array") as Array<Any>?
            if (array != null) {
              val data = arrayListOf<SourceData>()
              array.forEach {
                // Entries that are not LocalMedia are skipped; images get type 2 and anything else
                // 1, and all carry 1 as the third value, where captures carry 2.
                val item = it as? LocalMedia?
                if (item != null) {
                  data.add(
                    SourceData(
                      item.realPath,
                      if (PictureMimeType.isHasImage(item.mimeType)) {
                        2
                      } else {
                        1
                      },
                      1
                    )
                  )
                }
              }
              // Reports even an empty list, with isSaved false.
              cameraxFragmentListener?.sourceResult(data, false)
            }
          }
          7 -> {
            val type = result.getInt("data_int")
            // Other types get no reply; for 1 to 4 the listener's answer is sent back under the
            // init key with code 7.
            if (type in 1..4) {
              cameraxFragmentListener?.permissionsInterceptor(type) {
                activity.supportFragmentManager.setFragmentResult(
                  "camera_fragment_init_data",
                  bundleOf(
                    "camera_fragment_init_data" to 7,
                    "data_int" to it
                  )
                )
              }
            }
          }
        }
      }
    } else {
      // 代表无效参数
      status?.run { this(false) }
    }
  }

  /**
   * Types 1, 2 and 3 read indexes 0, 1 and 2 of the status 5 array; any other type, a missing
   * array, a short array or a non-Rect entry gives null.
   */
  fun getViewLocation(type: Int): Rect? {
    return try {
      viewLocationArray?.run {
        when (type) {
          1 -> {
            get(0) as Rect?
          }
          2 -> {
            get(1) as Rect?
          }
          3 -> {
            get(2) as Rect?
          }
          else -> {
            null
          }
        }
      }
    } catch (ignore: Throwable) {
      null
    }
  }

  fun setCameraxFragmentListener(cameraxFragmentListener: CameraxFragmentListener) {
    this.cameraxFragmentListener = cameraxFragmentListener
  }

  companion object

}
