/*
 * Callback that runs the partner manager's block check with a fixed label; it does nothing when
 * partnerManager is null.
 */
package com.melberix.lunar.coursemodule.step

class CSPythonFragmentCompletePartnerCheckBlock(private val fragment: CSPythonFragment) : () -> Unit {

  override fun invoke() {
    fragment.partnerManager?.run {
      checkBlock("完成创作步骤")
    }
  }
}
