/*
 * Shows nothing for every type: needShow returns false and both adapters are null.
 */
package com.melberix.creativecenter.utils.share

object VCSAdapterManager {
  fun needShow(type: Int): Boolean = false
  val mShareAdapter: IShareAdapter? = null
  val mVersionAdapter: IVersionAdapter? = null
}
