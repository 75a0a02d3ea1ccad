/*
 * Callback contract reporting a choose or delete action on an item, identified by its list
 * position.
 */
package com.melberix.creativecenter.vcs.listener

interface IAssistorInfoListener {
    fun onChoose(position:Int)
    fun onDelete(position: Int)
}
