/*
 * Holds the course schedule URL setting, empty until assigned.
 */
package com.melberix.lunar.bean

class ConfigBean {

    var course_my_schedule_url: String = ""
}
