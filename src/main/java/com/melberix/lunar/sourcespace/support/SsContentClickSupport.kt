/*
 * Tangram click support for the source-space content list that holds a listener of page callbacks
 * and a set of Rx subscriptions. Optimized mode is switched on at construction, and the click
 * override takes no action itself. Anything passed to addDisposable is kept until destroy clears
 * it, after the base class cleanup.
 */
package com.melberix.lunar.sourcespace.support

import android.view.View
import com.melberix.lunar.sourcespace.bean.FeedsCellItem
import com.melberix.lunar.sourcespace.view.SsVideoFeedItemView
import com.melberix.lunar.sourcespace.view.SsVideoWorkItemView
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.support.SimpleClickSupport
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class SsContentClickSupport(val listener: OnClickLister) : SimpleClickSupport() {
  private val mCompositeDisposable = CompositeDisposable()

  init {
    setOptimizedMode(true)
  }

  override fun defaultClick(targetView: View?, cell: BaseCell<*>?, eventType: Int) {
  }

  /**
   * Subscriptions stay held until destroy, and adding still works after that because clear, unlike
   * dispose, leaves the container usable.
   */
  fun addDisposable(disposable: Disposable){
    mCompositeDisposable.add(disposable)
  }

  override fun destroy() {
    super.destroy()
    mCompositeDisposable.clear()
  }

  interface OnClickLister {
    fun playComment(clickValue: String, view: SsVideoWorkItemView)
    fun clickLike(data:FeedsCellItem,view: SsVideoFeedItemView)
    fun clickForWard(data:FeedsCellItem,view: SsVideoFeedItemView)
    fun clickHeadSticky(isSticky:Boolean)
    fun showCourseSelector()
    fun onRefreshCourseData(courseId:Long)

    fun feedsTitleStatusChange(position:Int)
    fun onRefreshRankList()
  }
}
