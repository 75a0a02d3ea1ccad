/*
 * Mutable holder pairing an optional teacher message with server time text.
 */
package com.melberix.lunar.bean

class ClassReminderCompose {
    var teacherMsg:EcTeacherMsg?=null
    var serverTime:String?=null
}
