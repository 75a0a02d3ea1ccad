package com.melberix.lunar.download.resourcedb.course

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.melberix.lunar.bean.NoProguard

/**
 * With primaryKey left at 0, Room generates the id. courseId is not unique here.
 */
@Entity(tableName = "newStaticCourse")
data class NewCourseStaticDB(
    /** 主键 */
    @PrimaryKey(autoGenerate = true)
    var primaryKey : Int = 0,
    /** 课程ID */
    @ColumnInfo(name = "courseId")
    var courseId: Long? = 0,
    /** Json内容 */
    @ColumnInfo(name = "jsonContent")
    var jsonContent: String? = ""
) : NoProguard
