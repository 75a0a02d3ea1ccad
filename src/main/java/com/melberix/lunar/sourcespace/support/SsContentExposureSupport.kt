/*
 * Tangram exposure support for the source-space list that logs every exposure callback and sends a
 * best-work exposure statistic for video work cells. Only defaultExposureCell does more than log.
 * It needs eventType 1, a SsVideoWorkItemCell and a non-null SourceSpaceActivity.currentSsData,
 * which supplies the course, package, term and class ids.
 */
package com.melberix.lunar.sourcespace.support

import android.view.View
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.sourcespace.SourceSpaceActivity
import com.melberix.lunar.sourcespace.cell.SsVideoWorkItemCell
import com.melberix.lunar.util.MelbeRixHelper
import com.tmall.wireless.tangram.dataparser.concrete.Card
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.support.ExposureSupport

class SsContentExposureSupport : ExposureSupport() {

  init {
    setOptimizedMode(true)
  }

  override fun onExposure(card: Card, offset: Int, position: Int) {
    MLog.d("exposureTAG", "onExposure card = $card, offset = $offset, position = $position")
  }

  override fun defaultExposureCell(targetView: View, cell: BaseCell<*>, eventType: Int) {
    MLog.d("exposureTAG", "defaultExposureCell targetView = $targetView, cell = $cell, type = $eventType")
    if (eventType == 1) {
      if (cell is SsVideoWorkItemCell) {
        val data = cell.videoWorkItem
        // A null work item gives a null userId, so isSelf is 0 unless getUserId also returns null,
        // and a null videoWorkId is sent as the string "null".
        val isSelf = if (data?.userId == MelbeRixHelper.getUserId()) 1 else 0
        SourceSpaceActivity.currentSsData?.apply{
          CmHelper.bestWorkExposure(targetView.context,
            data?.videoWorkId.toString(),isSelf.toString(),
            this.ssCourseId.toString(),
            this.ssPackageId.toString(),
            this.ssTermId.toString(),
            this.ssClassId.toString()
          )
        }

      }
    }

  }

  override fun defaultTrace(targetView: View, cell: BaseCell<*>, eventType: Int) {
    MLog.d("exposureTAG", "defaultTrace targetView = $targetView, cell = $cell, type = $eventType")
  }

}
