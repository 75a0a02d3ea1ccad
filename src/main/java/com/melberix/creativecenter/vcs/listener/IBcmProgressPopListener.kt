/*
 * Click callbacks receive both the pop and the author id; close callbacks receive only the id.
 */
package com.melberix.creativecenter.vcs.listener

import com.melberix.creativecenter.vcs.pop.BcmProgressPop

interface IBcmProgressPopListener {
    fun onClick(pop: BcmProgressPop, bcmAuthorId:String)
    fun onClose(bcmAuthorId:String)
}
