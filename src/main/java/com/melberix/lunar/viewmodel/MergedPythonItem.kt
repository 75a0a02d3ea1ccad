/*
 * Holds one list entry combining an optional local PythonDB record and optional cloud Item with
 * source flags.
 */
package com.melberix.lunar.viewmodel

import com.melberix.lunar.bean.Item
import com.melberix.lunar.download.resourcedb.PythonDB

data class MergedPythonItem(
    val localData: PythonDB?,
    val cloudData: Item?,
    val title: String,
    val lastModified: Long,
    val isWork: Boolean,
    val isLocal: Boolean,
    val isCloud: Boolean
)
