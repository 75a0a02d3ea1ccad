/*
 * Describes one course link: its name, type, icons, completion and comment flags, an optional
 * animation, and optional detail objects for normal, video, live, study-report, Zego live and H5
 * pages. It implements Parcelable by hand, so writeToParcel and CREATOR.createFromParcel must
 * handle the same fields in the same order. Each nullable object or number is preceded by an int
 * presence flag. Two helpers search the normal detail's step list for the photo work step.
 */
package com.melberix.lunar.bean.course

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.melberix.lunar.bean.NoProguard

/**
 * sort and the six detail fields have no defaults, so every caller must pass them. direction and
 * liveDetail are var and can change after construction, which also changes equals and hashCode of
 * this data class.
 */
data class StaticLink(
    //id
    val id: Long = 0,
    //名称
    val name: String? = "",
    //类型
    val type: Int = 0,
    //普通图标
    val normalIconUrl: String? = "",
    //灰色图标
    val grayIconUrl: String? = "",
    //是否完成
    val isComplete: Boolean = false,
    //是否显示批阅
    val showComment: Boolean = false,
    // 批注展示的步骤id
    val showCommentStepId: String? = "",
    //状态动画
    val linkAnimation: LinkAnimation? = null,
    //方向
    var direction: Int = 0,
    //课程版本号
    val version: Int = 0,
    //排序，可能为 null
    val sort: Int?,
    //普通课详情页
    val normalDetail: NormalDetail?,
    //视频详情页
    val videoDetail: VideoDetail?,
    //直播详情页
    var liveDetail: LiveDetail?,
    //学习报告详情页
    val studyReportDetail: StudyReportDetail?,
    //即构直播详情页
    val zegoLiveDetail: ZegoLiveDetail?,
    //h5课详情页
    val h5Detail: H5Detail?
) : NoProguard, Parcelable {
    /**
     * Returns true if any step in normalDetail.stepList has type 23; a null normalDetail or
     * stepList, or an empty list, gives false.
     */
    fun hasPhotoWorkStep(): Boolean {
        normalDetail?.stepList?.let {
            for (index in it.indices.reversed()) {
                // 23 为拍照作品步骤类型
                if (it[index].type == 23) {
                    return true
                }
            }
        }
        return false
    }

    fun getPhotoWorkStep(): NormalDetailStep? {
        normalDetail?.stepList?.let {
            // Walking the indices backwards makes the last matching step win: for step types [23,
            // 5, 23] the step at index 2 is returned.
            for (index in it.indices.reversed()) {
                // 23 为拍照作品步骤类型
                if (it[index].type == 23) {
                    return it[index]
                }
            }
        }
        return null
    }

    companion object CREATOR : Parcelable.Creator<StaticLink> {
        override fun createFromParcel(parcel: Parcel): StaticLink {
            // Arguments are evaluated left to right, so each presence flag is read just before the
            // value it guards, mirroring writeToParcel; for example sort = 3 is read as 1 then 3,
            // and sort = null as a single 0.
            return StaticLink(
                parcel.readLong(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                if (parcel.readInt() == 0) null else LinkAnimation.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else NormalDetail.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcelableCreator<VideoDetail>().createFromParcel(parcel),
                if (parcel.readInt() == 0) null else LiveDetail.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcelableCreator<StudyReportDetail>().createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0) null else ZegoLiveDetail.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else H5Detail.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<StaticLink?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(name)
        out.writeInt(type)
        out.writeString(normalIconUrl)
        out.writeString(grayIconUrl)
        // Booleans are stored as ints, 1 for true and 0 for false, and read back by testing != 0.
        out.writeInt(if (isComplete) 1 else 0)
        out.writeInt(if (showComment) 1 else 0)
        out.writeString(showCommentStepId)

        if (linkAnimation == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            linkAnimation.writeToParcel(out, flags)
        }

        out.writeInt(direction)
        out.writeInt(version)

        if (sort == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(sort)
        }

        if (normalDetail == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            normalDetail.writeToParcel(out, flags)
        }

        if (videoDetail == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            videoDetail.writeToParcel(out, flags)
        }

        if (liveDetail == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // liveDetail is a var, so the null check does not smart cast it, and the !! is needed
            // here.
            liveDetail!!.writeToParcel(out, flags)
        }

        if (studyReportDetail == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            studyReportDetail.writeToParcel(out, flags)
        }

        if (zegoLiveDetail == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            zegoLiveDetail.writeToParcel(out, flags)
        }

        // h5Detail comes last in both this method and createFromParcel; a new field must be added
        // at the same position in each.
        if (h5Detail == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            h5Detail.writeToParcel(out, flags)
        }
    }
}
