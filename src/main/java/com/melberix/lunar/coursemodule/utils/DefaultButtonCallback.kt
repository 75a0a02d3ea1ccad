/*
 * Gives ButtonCallback's methods empty bodies so that subclasses override only the ones they need.
 */
package com.melberix.lunar.coursemodule.utils

/**
 * 为了方便可选
 */
open class DefaultButtonCallback : ButtonCallback {
  override fun onExit() {
  }

  override fun onViewBack() {
  }

  override fun onTips() {
  }

  override fun onReturn() {
  }

  override fun onComplete() {
  }
}
