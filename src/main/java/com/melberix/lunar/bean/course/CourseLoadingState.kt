/*
 * Lists loading states of a course screen and makes them Parcelable by writing and reading each
 * constant's name.
 */
package com.melberix.lunar.bean.course

import android.os.Parcel
import android.os.Parcelable

enum class CourseLoadingState : Parcelable {
    //初始状态
    INITIAL,

    //手机断网不能本地加载,不能使用
    NETWORK_DISABLE,

    //手机断网不能本地加载,假链或无假链
    NETWORK_DISCONNECT,

    //预览
    PREVIEW,

    //扫减上完课
    SCAN_LIVE,

    //内存不足
    MEMORY_SCANTY,

    //移动网络
    MOBILE_NETWORK,

    //资源下载失败
    DOWNLOAD_FAIL,

    //反馈失败
    FEEDBACK_ERROR,

    //课程链接为空
    EMPTY,

    //强制更新
    UPDATE;

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only the name is written, so renaming a constant breaks reading parcels that hold the old
     * name.
     */
    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeString(name)
    }

    class Creator : Parcelable.Creator<CourseLoadingState> {
        override fun createFromParcel(parcel: Parcel): CourseLoadingState {
            // valueOf throws for an unknown name, and the !! throws when the string read is null.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(i: Int): Array<CourseLoadingState?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CourseLoadingState> = Creator()
    }
}
