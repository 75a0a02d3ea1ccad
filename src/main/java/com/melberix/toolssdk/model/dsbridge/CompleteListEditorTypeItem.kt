package com.melberix.toolssdk.model.dsbridge

///列表中选择的类型
data class CompleteListEditorTypeItem(
        var type: String? = null,
        var configType: String? = null,
        var subConfigType: String? = null
)
