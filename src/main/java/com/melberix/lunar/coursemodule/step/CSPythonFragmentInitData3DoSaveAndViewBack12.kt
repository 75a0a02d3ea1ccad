package com.melberix.lunar.coursemodule.step

import android.view.View

class CSPythonFragmentInitData3DoSaveAndViewBack12(private val initData: CSPythonFragmentInitData3) : (View) -> Unit {

  override fun invoke(p1: View) {
    // Retry action: reruns the whole save-and-back flow, failure dialog included.
    initData.doSaveAndViewBack()
  }
}
