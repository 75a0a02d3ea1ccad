/*
 * Carries a push message between components as a Parcelable. writeToParcel writes the eleven
 * fields in a fixed order and Creator.createFromParcel reads them back in that same order, so
 * adding, removing or reordering a field must change both together. The nullable clickable is
 * stored as a presence int, followed by a value int only when it is present.
 */
package com.melberix.lunar.push

import android.os.Parcel
import android.os.Parcelable
import com.melberix.lunar.bean.NoProguard

/**
 * 第三方推送的bean
 */
data class JPushMessage(
    var id: String?,//自增id
    var msgType: String?,//消息类型
    var contentType: String?,//消息分类
    var title: String?,//标题
    var content: String?,//数据
    var dec: String?,//消息描述
    var clickable: Boolean?,//是否可点击
    var read_status: String?,//是否已读1,0
    var userId: String?,//用户Id
    var created_at: String?,//创建时间
    var router: String?//消息路由
) : NoProguard, Parcelable {

    /**
     * Returns 0 because no field is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(id)//0
            writeString(msgType)//1
            writeString(contentType)//2
            writeString(title)//3
            writeString(content)//4
            writeString(dec)//5
            // 为空时只写0，否则先写1再写值
            val flag = clickable
            if (flag == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (flag) 1 else 0)
            }//6
            writeString(read_status)//7
            writeString(userId)//8
            writeString(created_at)//9
            writeString(router)//10
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JPushMessage> = Creator()
    }

    class Creator : Parcelable.Creator<JPushMessage> {
        override fun createFromParcel(parcel: Parcel): JPushMessage {
            // For clickable, a first int of 0 gives null without a second read; true was written
            // as 1 then 1, so the second read gives true.
            return JPushMessage(
                parcel.readString(),//0
                parcel.readString(),//1
                parcel.readString(),//2
                parcel.readString(),//3
                parcel.readString(),//4
                parcel.readString(),//5
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,//6
                parcel.readString(),//7
                parcel.readString(),//8
                parcel.readString(),//9
                parcel.readString()//10
            )
        }

        override fun newArray(size: Int): Array<out JPushMessage?> {
            return arrayOfNulls(size)
        }
    }
}
