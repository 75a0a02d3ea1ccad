/*
 * Parcelable task description holding optional text plus image, audio and video material URLs. As
 * a VideoInfo it exposes the video material URL and its cover as the video to play.
 */
package cn.melberix.ui.tasktip.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 任务信息
 *
 * @param [taskDescribe] 任务描述
 * @param [taskVideoMaterialUrl] 任务视频素材的url
 * @param [taskVideoMaterialCoverUrl] 任务视频素材封面的url
 * @param [taskImgMaterialUrl] 任务图片素材的url
 * @param [taskAudioMaterialUrl] 任务音频素材的url
 */
data class Task(
    val taskDescribe: String? = null,
    val taskVideoMaterialUrl: String? = null,
    val taskVideoMaterialCoverUrl: String? = null,
    val taskImgMaterialUrl: String? = null,
    val taskAudioMaterialUrl: String? = null,
) : VideoInfo(), Parcelable {
    /**
     * Reads the five strings in the same order writeToParcel writes them; changing one order
     * without the other shifts every field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * Only the constructor fields are written, so the playback state inherited from VideoInfo
     * comes back null after unparceling.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(taskDescribe)
        parcel.writeString(taskVideoMaterialUrl)
        parcel.writeString(taskVideoMaterialCoverUrl)
        parcel.writeString(taskImgMaterialUrl)
        parcel.writeString(taskAudioMaterialUrl)
    }

    /**
     * Returns the video material URL regardless of which other materials are set, and null when
     * none is set.
     */
    override val videoUrl: String?
        get() = taskVideoMaterialUrl

    override val videoCoverUrl: String?
        get() = taskVideoMaterialCoverUrl

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named companion CREATOR, so Parcelable lookups find it as the class's static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<Task> {
        override fun createFromParcel(parcel: Parcel): Task {
            return Task(parcel)
        }

        override fun newArray(size: Int): Array<Task?> {
            return arrayOfNulls(size)
        }
    }
}
