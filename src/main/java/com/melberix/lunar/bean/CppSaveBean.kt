/*
 * Plain data holder for a saved work's id, link and name.
 */
package com.melberix.lunar.bean

data class CppSaveBean(val work_id: String?, val work_url: String?, val work_name: String?)
