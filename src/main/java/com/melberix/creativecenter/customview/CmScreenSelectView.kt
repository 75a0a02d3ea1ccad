/*
 * A screen-selection bar inflated from a data-binding layout and bound to a ScreenSelectVM.
 * Callers get its RecyclerView, layout and delete button through the getters to attach adapters
 * and listeners, and they enable or disable the whole bar with setEnable.
 */
package com.melberix.creativecenter.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.melberix.creativecenter.R
import com.melberix.creativecenter.adpater.CreateSceneAdapter
import com.melberix.creativecenter.databinding.CreativeLayoutScreenselectBinding
import com.melberix.creativecenter.vm.ScreenSelectVM

class CmScreenSelectView : FrameLayout {
  lateinit var binding: CreativeLayoutScreenselectBinding
  /**
   * This is the only constructor, so binding is always assigned here. Inflating with attachToRoot
   * set to true makes the layout a child of this FrameLayout.
   */
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    binding =
      DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.creative_layout_screenselect, this, true)
  }

  fun setScreenSelectVm(selectVM: ScreenSelectVM) {
    binding.setVm(selectVM)
  }

  /**
   * 描述 :设置屏幕按钮的选中状态
   */
  fun setScreenSelect(selected: Boolean) {
    binding.ivScreen.isSelected = selected
  }

  fun getRvScreens(): RecyclerView {
    return binding.rvScreens
  }

  fun getFlScreenLayout(): ConstraintLayout {
    return binding.flScreenLayout
  }

  fun getIvDelScreen(): ImageView {
    return binding.ivDelScreen
  }

  /**
   * Enabling restores full opacity and clicks on the screen, delete and add buttons; disabling
   * dims them to 0.3 and blocks their clicks. The adapter is told as well, but only when it is a
   * CreateSceneAdapter.
   */
  fun setEnable(isEnable: Boolean) {
    (binding.rvScreens.adapter as? CreateSceneAdapter)?.setEnable(isEnable)
    if (isEnable) {
      binding.ivScreen.alpha = 1F
      binding.ivDelScreen.alpha = 1F
      binding.ivAddScreen.alpha = 1F
      binding.ivScreen.isEnabled = true
      binding.ivDelScreen.isEnabled = true
      binding.ivAddScreen.isEnabled = true
    } else {
      binding.ivScreen.alpha = 0.3F
      binding.ivDelScreen.alpha = 0.3F
      binding.ivAddScreen.alpha = 0.3F
      binding.ivScreen.isEnabled = false
      binding.ivDelScreen.isEnabled = false
      binding.ivAddScreen.isEnabled = false
    }
  }
}
