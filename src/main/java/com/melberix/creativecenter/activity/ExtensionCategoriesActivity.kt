/*
 * Shows a picker of extension categories, launched for a result with the names already added and
 * those hidden. initView reads those names, disables each matching item view and sets whether it
 * may be deleted, then wires the close, add and item-toggle clicks. The add button always finishes
 * with RESULT_OK, and the click handler decides whether the microbit item's type is returned under
 * "result_categories".
 */
package com.melberix.creativecenter.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.melberix.creativecenter.R
import com.melberix.creativecenter.base.BaseCreativeActivity
import com.melberix.creativecenter.databinding.CreativeActivityExtensionCategoriesBinding
import com.melberix.creativecenter.utils.CreativeStatusBarUtil
import com.melberix.creativestore.CreativeStoreConstants

class ExtensionCategoriesActivity : BaseCreativeActivity() {

  @JvmField
  var binding: CreativeActivityExtensionCategoriesBinding? = null

  companion object {
    fun startActivity(
      activity: Activity?,
      extensionCategories: List<String>?,
      hiddenBlocks: List<String>?, requestCode: Int
    ) {
      // When activity is null nothing is launched. The lists become arrays because initView reads
      // them back with getStringArrayExtra; a null list gives a missing extra, which initView
      // skips.
      activity?.run {
        val intent = Intent(activity, ExtensionCategoriesActivity::class.java)
        intent.putExtra("categories", extensionCategories?.toTypedArray())
        intent.putExtra("hiddenBlocks", hiddenBlocks?.toTypedArray())
        startActivityForResult(intent, requestCode)
        overridePendingTransition(R.anim.creative_from_bottom, R.anim.creative_material_exit_top)
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    CreativeStatusBarUtil.setStatusBarDark(this, true, 0)
    CreativeStatusBarUtil.hideNavigationBar(this)
    // 刘海屏时为左右两侧留出边距
    if (CreativeStoreConstants.NOTCHMARGIN != 0) {
      window.decorView.setPadding(CreativeStoreConstants.NOTCHMARGIN, 0, CreativeStoreConstants.NOTCHMARGIN, 0)
    }
    binding = DataBindingUtil.setContentView(
      this@ExtensionCategoriesActivity,
      R.layout.creative_activity_extension_categories
    )
    initView()
  }

  fun initView() {
    val categories = intent.getStringArrayExtra("categories")
    val hiddenBlocks = intent.getStringArrayExtra("hiddenBlocks")
    // Hidden names are applied first and categories second, so a name in both lists ends up
    // deletable. Only "microbit" maps to a view; other names are ignored.
    hiddenBlocks?.forEach {
      checkItemEnable(it, false)
    }
    categories?.forEach {
      checkItemEnable(it, true)
    }
    binding?.ivClose?.setOnClickListener {
      finish()
    }
    binding?.tvAdd?.setOnClickListener {
      val data = Intent()
      // No categories are returned when microbit is enabled but not selected. Otherwise, whether
      // it is selected or already disabled through the extras, its type is returned. For example,
      // passing "microbit" in categories disables the item, so the result carries its type even
      // without a tap.
      if (binding == null || binding?.microbit == null || binding?.microbit?.isEnabled == true) {
        if (binding == null || binding?.microbit == null || binding?.microbit?.isSelected != true) {
          setResult(Activity.RESULT_OK, data)
          finish()
          return@setOnClickListener
        }
      }
      data.putExtra("result_categories", arrayOf(binding?.microbit?.type))
      setResult(Activity.RESULT_OK, data)
      finish()
    }

    // The add handler reads the selection state toggled here.
    binding?.microbit?.setOnClickListener {
      it.isSelected = !it.isSelected
    }
  }

  fun checkItemEnable(category: String, canDelete: Boolean) {
    val categoryItemView =
      when (category) {
        "microbit" -> binding?.microbit
        else -> null
      }
    categoryItemView ?: return
    // A disabled item marks a category that is already present, which the add handler uses to
    // choose its result.
    categoryItemView.isEnabled = false
    categoryItemView.canDelete = canDelete
  }

  /**
   * Reapplies the same bar settings as onCreate each time the activity returns from the stopped
   * state.
   */
  override fun onRestart() {
    super.onRestart()
    CreativeStatusBarUtil.setStatusBarDark(this, true, 0)
    CreativeStatusBarUtil.hideNavigationBar(this)
  }
}
