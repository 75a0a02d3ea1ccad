package com.melberix.lunar.componentbase.uicomponent

/**
 * description ：各种类型的ViewType映射规则
 */


fun getHashCodeMapper(): (String) -> Int = { commonType: String ->
    commonType.hashCode()
}
