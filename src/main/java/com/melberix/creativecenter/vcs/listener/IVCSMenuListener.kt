/*
 * Callback contract for the five menu actions that VCSMenuPop forwards, none of which take
 * arguments.
 */
package com.melberix.creativecenter.vcs.listener

interface IVCSMenuListener {
    fun onClickApply()
    fun onClickSyncUpload()
    fun onClickExit()
    fun onClickAssistDebug()
    fun onClickHelp()
}
