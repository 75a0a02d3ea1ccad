package com.melberix.lunar.bean

//老师微信信息
class TeacherWxBean(var teacherAvatar: String = "",
                    var teacherId: Int = 0,
                    var teacherName: String = "",
                    var teacherWechatId: String = "",
                    var wasAddWechat: Boolean = true,
                    var packageId: Long = 0,
                    var termId: Long = 0)
