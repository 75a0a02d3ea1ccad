/*
 * Holds one course step's learning statistics: term, course, lesson and step ids plus counts,
 * duration and flags, all posted as a single report.
 */
package com.melberix.lunar.coursemodule.utils.reportdata

import com.melberix.lunar.bean.NoProguard

/**
 * All counters default to 0 and stepId to empty, so only the ids need passing.
 */
data class ReportDataBean(val termId: Long = 0,//该step所属的学期ID
                          val courseId: Long = 0,//该step所属的课程ID
                          val linkId: Long = 0,//该step所属课时ID
                          val stepId: String? = "",//该step的ID
                          var checkNums: Int = 0, //检测点数
                          var errorNums: Int = 0, //错误数
                          var lookTipsNums: Int = 0,//查看提示数量
                          var duration: Long = 0,//完成时长
                          var totalBlocks: Int = 0, //编程块个数
                          var totalRoles: Int = 0, //编程角色个数
                          var isEnterBackground: Boolean = false, //是否从结束页返回
                          var passNums: Int = 0 //总共通过了几个任务

) : NoProguard
