/*
 * Declares UI callbacks for when a view is shown or its position changes.
 */
package com.melberix.lunar.assist.mInterface

//ui显示和处理
interface IAssistPopInterface {
    fun onViewShow()
    fun onViewLoactionChange(position:Int)
}
