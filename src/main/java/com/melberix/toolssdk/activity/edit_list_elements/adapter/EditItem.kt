package com.melberix.toolssdk.activity.edit_list_elements.adapter

//编辑界面 数据类
data class EditItem(
    var editStr:String?,
)
