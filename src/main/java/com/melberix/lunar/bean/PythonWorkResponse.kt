package com.melberix.lunar.bean

/** A cloud Python work: its name, content, run mode and additions (a JSON object). */
class PythonWorkResponse : NoProguard {
    var work_name: String? = null
    var content: Any? = null
    var run_mode: String? = null
    var addition: Any? = null
}
