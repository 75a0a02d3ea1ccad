package com.melberix.lunar.bean

import com.google.common.reflect.TypeToken
import com.google.gson.Gson

// Parses the file list from JSON; ids of 0 are cleared to null.
fun formatFiles(content: String): MutableList<FilesItem> {
    // Malformed JSON or a null parse result (forced to fail by !!) falls back to an empty list.
    return runCatching {
        val type = object : TypeToken<List<FilesItem>>() {}.type
        Gson().fromJson<List<FilesItem>>(content, type)!!
    }.getOrDefault(mutableListOf()).map { item ->
        item.apply {
            if (file_id == 0) file_id = null
            if (pid == 0) pid = null
        }
    }.toMutableList()
}
