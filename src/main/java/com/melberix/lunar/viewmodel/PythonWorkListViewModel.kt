package com.melberix.lunar.viewmodel

import com.melberix.lunar.bean.Item
import com.melberix.lunar.download.resourcedb.PythonDB

fun PythonDB.toMergedItem() = MergedPythonItem(
    this,
    null,
    this@toMergedItem.title,
    this@toMergedItem.lastModifyTime,
    this@toMergedItem.sucaiId != 0L,
    true,
    false
)

/**
 * update_time is multiplied by 1000, so 1700000000 becomes 1700000000000 here.
 */
fun Item.toMergedItem() = MergedPythonItem(
    null,
    this,
    this@toMergedItem.name,
    this@toMergedItem.update_time * 1000,
    this@toMergedItem.homework,
    false,
    true
)
